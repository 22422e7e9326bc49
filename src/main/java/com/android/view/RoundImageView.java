/*
 * Clips ImageView drawing to a rounded rectangle that fills the view, with each corner's radius
 * set separately.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners.
 */
public class RoundImageView extends ImageView {

    /**
     * Four x/y radius pairs in addRoundRect order; setR gives both values of a pair the same
     * number, so corners are circular, and all are zero before the first call.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    /**
     * Corner radii in px, clockwise from the top left.
     */
    public void setR(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Rebuilt on every draw so the clip follows the view's current size.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
