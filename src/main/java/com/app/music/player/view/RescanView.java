/*
 * Draws a fixed background image and, while animating, a dashed cyan arc that grows clockwise from
 * the top as a scanning indicator. The view sizes itself to the bitmap. Each animated draw posts a
 * delayed message, and its handler invalidates the view so that it draws again. startAni begins
 * this loop, and stopAni or destroy break it.
 */
package com.app.music.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.music.player.R;
import com.app.music.player.tool.DisplayUtil;

public class RescanView extends View {

    private Bitmap background = null;
    private Paint paint = null;
    private RectF bounds;

    /**
     * Message code that draw posts and that the handler and the stop methods consume or remove.
     */
    private int animateWhat = 1001;
    /**
     * On the canvas, -90 degrees is twelve o'clock, where the arc starts.
     */
    private int startAngle = -90;
    private int sweepStep = 30;
    private int sweepAngle = 0;
    private float radius = 0;
    private boolean animating = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == animateWhat) {
                invalidate();
            }
        }
    };

    public RescanView(Context context) {
        super(context);
    }

    public RescanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RescanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawBitmap(background, 0, 0, null);
        if (animating) {
            // The sweep runs 0, 30, ... 360 and resets after the 390 step, so one full cycle is
            // thirteen frames, about 650 ms at 50 ms per frame.
            if (sweepAngle > 360) {
                sweepAngle = 0;
            }
            canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
            sweepAngle += sweepStep;
            // Each animated draw replaces the pending repaint with the next one, about 20 frames
            // per second, until stopAni or destroy removes the message.
            handler.removeMessages(animateWhat);
            handler.sendEmptyMessageDelayed(animateWhat, 50);
        }
    }

    /**
     * Ignores the parent's measure specs and always takes the bitmap's size. For a 200 px wide
     * bitmap the radius is 85, the bounds run from 15 to 185, and the stroke is 20 px, replacing
     * the 35 set in initPaint.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initBitmap();
        radius = background.getWidth() * 0.85f / 2;
        bounds = new RectF(background.getWidth() / 2 - radius, background.getHeight() / 2 - radius,
                background.getWidth() / 2 + radius, background.getHeight() / 2 + radius);
        paint.setStrokeWidth(background.getWidth() * 0.1f);
        setMeasuredDimension(background.getWidth(), background.getHeight());
    }

    /**
     * Decodes the background only once. After an OutOfMemoryError it requests a collection and
     * tries the decode one more time.
     */
    private void initBitmap() {
        try {
            if (background == null)
                background = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_rescan_backgroud);
        } catch (OutOfMemoryError e) {
            System.gc();
            if (background == null) {
                background = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_rescan_backgroud);
            }
        }
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#00ffff"));
            paint.setStrokeWidth(35f);
            // Dashes are 20 dp drawn followed by an 8 dp gap.
            DashPathEffect dashPathEffect = new DashPathEffect(new float[] {
                    DisplayUtil.dp2px(this.getContext(), 20),
                    DisplayUtil.dp2px(this.getContext(), 8)
            }, 0);
            paint.setPathEffect(dashPathEffect);
        }
    }

    public void startAni() {
        animating = true;
        invalidate();
    }

    public void stopAni() {
        animating = false;
        handler.removeMessages(animateWhat);
        invalidate();
    }

    /**
     * Recycles the bitmap and clears the field, so a later measure pass decodes it again.
     */
    public void destroy() {
        animating = false;
        handler.removeMessages(animateWhat);
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
    }
}
