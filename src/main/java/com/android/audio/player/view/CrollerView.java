/*
 * Draws a circular knob control whose progress arc runs clockwise over 300 degrees, from 120
 * degrees (lower left) round to 60 degrees (lower right), with a gap at the bottom, and lets the
 * user drag around the knob to change progress. onMeasure builds the geometry from the measured
 * size and decodes the bitmaps, so draw has nothing to paint before it runs. A drag turns the
 * touch point into an angle with getAngle, then into sweepAngle and progress, and reports through
 * ProgressListener. setProgress goes the other way, from progress to sweepAngle. The selected flag
 * only switches which knob, arc color and indicator bitmap are drawn.
 */
package com.android.audio.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.audio.player.R;

public class CrollerView extends View {

    /** View's width */
    private int viewWidth;

    /** View's height */
    private int viewHeight;

    /** Knob's bitmap in selected state */
    private Bitmap knobSelectedBitmap;

    /** Knob's bitmap in unselected state */
    private Bitmap knobUnselectedBitmap;

    /** Negative state bitmap */
    private Bitmap negativeBitmap;

    /** Positive state bitmap */
    private Bitmap positiveBitmap;

    /** Less bitmap */
    private Bitmap lessBitmap;

    /** Plus bitmap */
    private Bitmap plusBitmap;

    /** Croller's radius */
    private float radius;

    /** Progress's inner radius */
    private float innerRadius;

    /** Croller's rect */
    private RectF arcRect;

    /** Source bitmap region */
    private Rect knobSrcRect;

    /** View region */
    private Rect viewRect;

    /** View center horizontal coordinate */
    private int centerX;

    /** View center vertical coordinate */
    private int centerY;

    /** Current selected state */
    private boolean selectedStatus = true;

    /** Progress's maximum value */
    private int max = 100;

    /** Progress value */
    private int progress = 50;

    /** Sweep angle */
    private int sweepAngle = 0;

    /** Sweep maximum angle */
    private int maxSweepAngle = 300;

    /** Start drawing angle */
    private int startAngle = 120;

    /** Paint */
    private Paint paint = null;

    /** Event listener */
    private ProgressListener listener = null;

    public CrollerView(Context context) {
        super(context);
    }

    public CrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode is ignored; the spec sizes become the view size directly.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Decoding is lazy: each bitmap and the paint are created only while null, so repeated
        // measures reuse them and a measure after destroy decodes them again.
        loadBitmaps();
        viewRect = new Rect(0, 0, viewWidth, viewHeight);

        // Padding is 5% of half the width, e.g. width 400 gives padding 10, radius 190 and an arc
        // rect from 10 to 390. Radius comes from the width only while arcRect also uses the
        // height, so the arc matches radius as a circle only in a square view.
        final float padding = (viewRect.width() / 2) * 0.05F;
        radius = (viewWidth / 2) - padding;
        arcRect = new RectF(padding, padding, viewRect.width() - padding, viewRect.height() - padding);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // The inner radius places the positive or negative indicator halfway in: width 400 gives
        // 200 * 0.5 - 10 = 90.
        innerRadius = (viewRect.width() / 2) * 0.5F - padding;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Load all bitmaps
     */
    private void loadBitmaps() {
        if (knobSelectedBitmap == null) {
            knobSelectedBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_equalizer_croller_knob_selected);

            // The source rect is taken from the selected knob only and is reused for the
            // unselected one, so the two knob images are expected to share one size.
            knobSrcRect = new Rect(0, 0, knobSelectedBitmap.getWidth(), knobSelectedBitmap.getHeight());
        }

        if (knobUnselectedBitmap == null) {
            knobUnselectedBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_equalizer_croller_knob_unselected);
        }

        if (positiveBitmap == null) {
            positiveBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_equalizer_croller_positive);
        }

        if (negativeBitmap == null) {
            negativeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_equalizer_croller_negative);
        }

        if (lessBitmap == null) {
            lessBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.less);
        }

        if (plusBitmap == null) {
            plusBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.plus);
        }

        if (paint == null) {
            paint = new Paint();
            // A 12 px stroke with no fill makes drawArc paint only a ring segment rather than a
            // filled slice.
            paint.setStrokeWidth(12);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The paint and bitmaps are null before the first onMeasure and after destroy; this catch
        // turns the resulting NullPointerException into a skipped frame.
        try {
            if (selectedStatus) {
                canvas.drawBitmap(knobSelectedBitmap, knobSrcRect, viewRect, null);
            } else {
                canvas.drawBitmap(knobUnselectedBitmap, knobSrcRect, viewRect, null);
            }

            paint.setColor(Color.parseColor("#2a2d33"));
            // The full 300-degree track is drawn first in the dark color, and the progress arc is
            // drawn over it from the same start for only sweepAngle degrees.
            canvas.drawArc(arcRect, startAngle, maxSweepAngle, false, paint);

            // When unselected, the progress arc uses the track color, so it blends into the track
            // and only the indicator bitmap shows the value.
            if (selectedStatus) {
                paint.setColor(Color.parseColor("#00ffff"));
                canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
            } else {
                paint.setColor(Color.parseColor("#2a2d33"));
                canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
            }

            // The bitmaps are centered on points of the outer circle: the minus sign at 120
            // degrees, where the arc starts, and the plus sign at startAngle / 2 = 60 degrees,
            // where it ends.
            canvas.drawBitmap(lessBitmap, getPointX(radius, startAngle) - lessBitmap.getWidth() / 2,
                    getPointY(radius, startAngle) - lessBitmap.getHeight() / 2, null);
            canvas.drawBitmap(
                    plusBitmap,
                    getPointX(radius, startAngle / 2) - lessBitmap.getWidth() / 2,
                    getPointY(radius, startAngle / 2) - lessBitmap.getHeight() / 2, null);

            // The indicator sits on the inner circle at the arc's current end, startAngle +
            // sweepAngle; e.g. a sweep of 150 puts it at 270 degrees, straight above the center.
            if (selectedStatus) {
                canvas.drawBitmap(positiveBitmap, getPointX(innerRadius, sweepAngle + startAngle) - positiveBitmap.getWidth() / 2,
                        getPointY(innerRadius, sweepAngle + startAngle) - positiveBitmap.getHeight() / 2, null);
            } else {
                canvas.drawBitmap(negativeBitmap, getPointX(innerRadius, sweepAngle + startAngle) - negativeBitmap.getWidth() / 2,
                        getPointY(innerRadius, sweepAngle + startAngle) - negativeBitmap.getHeight() / 2, null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get circle's point
     *
     * @param radius
     * Circle's radius
     * @param angle
     * Circle's angle
     */
    private int getPointX(float radius, int angle) {
        // Angles follow the canvas convention, degrees clockwise from the positive x axis because
        // y grows downward, so these points line up with drawArc; angle 90 with radius 90 gives
        // (centerX, centerY + 90), below the center.
        return (int) (centerX + radius * Math.cos(angle * Math.PI / 180));
    }

    /**
     * Get circle's point
     *
     * @param radius
     * Circle's radius
     * @param angle
     * Circle's angle
     */
    private int getPointY(float radius, int angle) {
        return (int) (centerY + radius * Math.sin(angle * Math.PI / 180));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (listener != null) {
                    listener.onTouchDown(progress);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float pointX = event.getX();
                float pointY = event.getY();

                // Angles 0 to 60 are shifted by 360 so the arc from 120 to 420 forms one
                // continuous range. Touches between 60 and 120 fall in the gap at the bottom and
                // are rejected.
                int angle = getAngle(centerX, centerY, pointX, pointY);
                if (angle <= 60) {
                    angle += 360;
                }

                // A rejected touch returns before progress or the listener is touched, so dragging
                // through the gap keeps the last value.
                if (angle > 60 && angle < 120) {
                    return false;
                }

                sweepAngle = angle - startAngle;
                // Progress is on the 0 to max scale of setProgress. A touch at 30 degrees becomes
                // 390, which gives a sweep of 270 and, with max 100, progress 90.
                progress = (int) (sweepAngle * 1.0F * max / maxSweepAngle);

                invalidate();

                if (listener != null) {
                    listener.onProgressChanged(progress);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUp(progress);
                }

                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Calculation angle
     *
     * @param centerX
     * Center horizontal coordinate
     * @param centerY
     * Center vertical coordinate
     * @param pointX
     * Event point's horizontal coordinate
     * @param pointY
     * Event point's vertical coordinate
     */
    private int getAngle(float centerX, float centerY, float pointX, float pointY) {
        // Returns whole degrees from 0 to 359, clockwise from the positive x axis in screen
        // coordinates.
        double angle = 0;

        // horizontalSlope is always 0, so the next line reduces to atan(|touchSlope|). That is the
        // acute angle, 0 to 90, between the horizontal and the line to the touch point.
        double horizontalSlope = ((double) (centerY - centerY) / (centerX * 2 - centerX));
        double touchSlope = ((double) (pointY - centerY) / (pointX - centerX));

        angle = Math.atan((Math.abs(horizontalSlope - touchSlope)) / (1 + horizontalSlope * touchSlope)) / Math.PI * 180;
        // Each quadrant maps the acute angle to a full angle. E.g. with center (200, 200) and
        // touch (100, 300), the slope is -1 and the acute angle 45; the touch is left of and below
        // the center, so the result is 180 - 45 = 135.
        if (pointX > centerX && pointY < centerY) {
            angle = 360 - angle;
        } else if (pointX > centerX && pointY > centerY) {
            angle = angle;
        } else if (pointX < centerX && pointY > centerY) {
            angle = 180 - angle;
        } else if (pointX < centerX && pointY < centerY) {
            angle += 180;
        } else if (pointX == centerX && pointY < centerY) {
            angle = 270;
        } else if (pointX == centerX && pointY > centerY) {
            angle = 90;
        } else {
            // Only a touch on the horizontal line through the center reaches here: left gives 180,
            // right or the center itself gives 0.
            angle = pointX < centerX ? 180 : 0;
        }

        return (int) angle;
    }

    public int getMax() {
        return max;
    }

    /**
     * Set max value
     *
     * @param max
     * Maximum value
     */
    public void setMax(int max) {
        // Only the field changes; sweepAngle is not recomputed and nothing is redrawn until the
        // next setProgress or drag.
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set progress
     *
     * @param progress
     * Progress value
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // The angle is proportional to progress, e.g. progress 50 of max 100 gives 150 degrees, so
        // the arc ends at 270. Values outside 0 to max are not clamped.
        this.sweepAngle = (int)(this.progress * 1.0F / this.max * this.maxSweepAngle);

        invalidate();
    }

    /**
     * Return current selected state
     *
     * @return Whether it is selected
     */
    public boolean isSelectedStatus() {
        return selectedStatus;
    }

    /**
     * Set current selected state
     *
     * @param isSelectedStatus
     * Whether selected state
     */
    public void setIsSelectedStatus(boolean isSelectedStatus) {
        this.selectedStatus = isSelectedStatus;
        invalidate();
    }

    /**
     * Set event listener
     *
     * @param listener
     * Event listener
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Destroy object
     */
    public void destroy() {
        // Each live bitmap is recycled and nulled so the next onMeasure decodes it afresh. Nulling
        // paint sends draw into its catch until onMeasure recreates it, and the listener stays
        // cleared until setListener is called again.
        if (knobSelectedBitmap != null) {
            if (!knobSelectedBitmap.isRecycled()) {
                knobSelectedBitmap.recycle();
                knobSelectedBitmap = null;
            }
        }

        if (knobUnselectedBitmap != null) {
            if (!knobUnselectedBitmap.isRecycled()) {
                knobUnselectedBitmap.recycle();
                knobUnselectedBitmap = null;
            }
        }

        if (negativeBitmap != null) {
            if (!negativeBitmap.isRecycled()) {
                negativeBitmap.recycle();
                negativeBitmap = null;
            }
        }

        if (positiveBitmap != null) {
            if (!positiveBitmap.isRecycled()) {
                positiveBitmap.recycle();
                positiveBitmap = null;
            }
        }

        if (lessBitmap != null) {
            if (!lessBitmap.isRecycled()) {
                lessBitmap.recycle();
                lessBitmap = null;
            }
        }

        if (plusBitmap != null) {
            if (!plusBitmap.isRecycled()) {
                plusBitmap.recycle();
                plusBitmap = null;
            }
        }

        paint = null;

        setListener(null);
    }
}
