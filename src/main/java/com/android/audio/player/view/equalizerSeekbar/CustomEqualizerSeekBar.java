/*
 * Draws a vertical equalizer slider from five bitmaps. A background track, a fill rising from the
 * bottom to the current progress, and a thumb bar centered on the top of that fill are each drawn
 * in a checked or unchecked image. Resource ids come from layout attributes, with built-in
 * defaults, and are decoded once in the constructor. Geometry is derived lazily during draw:
 * getBackgroundRect sets trackInset and trackLength, which getProgressRect, getBarRect and the
 * touch handler all read. A vertical drag maps the touch y to progress on the 0 to max scale and
 * reports it through BandSeekListener.
 */
package com.android.audio.player.view.equalizerSeekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.audio.player.R;

public class CustomEqualizerSeekBar extends View {
    private int backgroundResId;
    private int selectedBarResId;
    private int unselectedBarResId;
    private int selectedProgressResId;
    private int unselectedProgressResId;

    private int viewWidth;
    private int viewHeight;

    private Bitmap backgroundBitmap = null;

    private Bitmap selectedBarBitmap = null;

    private Bitmap unselectedBarBitmap = null;

    private Bitmap selectedProgressBitmap = null;

    private Bitmap unselectedProgressBitmap = null;

    private Rect backgroundRect = null;

    private Rect progressRect = null;

    private Rect barRect = null;

    /**
     * The thumb center's travel in pixels: the view height minus one bar height. It is set on the
     * first draw and is 0 until then.
     */
    private int trackLength = 0;

    /**
     * Half the bar height; it keeps the whole thumb inside the view at both ends of the track.
     */
    private int trackInset = 0;

    private int max = 100;

    private int progress = 50;

    private BandSeekListener listener = null;

    /**
     * Chooses between the selected and unselected images; touch handling ignores it.
     */
    private boolean checked = false;

    public CustomEqualizerSeekBar(Context context) {
        this(context, null);
    }

    public CustomEqualizerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEqualizerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to a default image when unset, and the TypedArray is recycled
        // right after the reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEqualizerSeekBar,
                defStyleAttr, 0);
        backgroundResId = typedArray.getResourceId(R.styleable.CustomEqualizerSeekBar_equalizer_background,
                R.mipmap.default_equalizer_seekbar_background);
        selectedBarResId = typedArray.getResourceId(R.styleable.CustomEqualizerSeekBar_equalizer_selected_bar,
                R.mipmap.default_equalizer_seekbar_selected_bar);
        unselectedBarResId = typedArray.getResourceId(R.styleable.CustomEqualizerSeekBar_equalizer_unselected_bar,
                R.mipmap.default_equalizer_seekbar_unselected_bar);
        selectedProgressResId = typedArray.getResourceId(R.styleable.CustomEqualizerSeekBar_equalizer_selected_progress,
                R.mipmap.default_equalizer_seekbar_selected_progress);
        unselectedProgressResId = typedArray.getResourceId(R.styleable.CustomEqualizerSeekBar_equalizer_unselected_progress,
                R.mipmap.default_equalizer_seekbar_unselected_progress);
        typedArray.recycle();

        // Bitmaps are decoded only here, so nothing in this class decodes them again after
        // destroy.
        loadBitmaps();
    }

    private void loadBitmaps() {
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);
        }

        if (selectedBarBitmap == null) {
            selectedBarBitmap = BitmapFactory.decodeResource(getResources(), selectedBarResId);
        }

        if (unselectedBarBitmap == null) {
            unselectedBarBitmap = BitmapFactory.decodeResource(getResources(), unselectedBarResId);
        }

        if (selectedProgressBitmap == null) {
            selectedProgressBitmap = BitmapFactory.decodeResource(getResources(), selectedProgressResId);
        }

        if (unselectedProgressBitmap == null) {
            unselectedProgressBitmap = BitmapFactory.decodeResource(getResources(), unselectedProgressResId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode is ignored; the spec sizes become the view size directly.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The order matters beyond layering: getBackgroundRect sets trackInset and trackLength,
        // which the progress and bar rects read next.
        canvas.drawBitmap(backgroundBitmap, null, getBackgroundRect(), null);
        canvas.drawBitmap(checked ? selectedProgressBitmap : unselectedProgressBitmap,
                new Rect(0, 0, selectedProgressBitmap.getWidth(), selectedProgressBitmap.getHeight()),
                getProgressRect(), null);
        canvas.drawBitmap(checked ? selectedBarBitmap : unselectedBarBitmap, null, getBarRect(), null);
    }

    private Rect getBackgroundRect() {
        // This is computed only on the first draw, so the track keeps the size the view had then.
        // E.g. height 400 with a 40 px bar gives inset 20, length 360 and a track from y 20 to
        // 380.
        if (backgroundRect == null) {
            trackInset = selectedBarBitmap.getHeight() / 2;
            trackLength = viewHeight - trackInset * 2;

            backgroundRect = new Rect(
                    (viewWidth - backgroundBitmap.getWidth()) / 2,
                    (selectedBarBitmap.getHeight() / 2),
                    (viewWidth + backgroundBitmap.getWidth()) / 2,
                    (viewHeight - trackInset));
        }

        return backgroundRect;
    }

    private Rect getProgressRect() {
        if (progressRect == null) {
            // The top is where progress sits, measured down from the track top: progress 50 of
            // 100, with the numbers above, gives 360 * 0.5 + 20 = 200, and the fill runs from
            // there to 380.
            progressRect = new Rect(
                    (viewWidth - selectedProgressBitmap.getWidth()) / 2,
                    ((int)(trackLength * (1.0F - this.progress * 1.0F / this.max) + trackInset)),
                    (viewWidth + selectedProgressBitmap.getWidth()) / 2,
                    viewHeight - trackInset);
        } else {
            // Later draws move only the top, using integer math that gives the same 360 - 18000 /
            // 100 + 20 = 200.
            progressRect.top = trackLength -
                    this.progress * trackLength / this.max + trackInset;
        }

        return progressRect;
    }

    private Rect getBarRect() {
        if (barRect == null) {
            // The bar spans two insets, so its center, trackLength * (1 - progress / max) +
            // trackInset, equals the fill's top; with the numbers above it runs from 180 to 220.
            barRect = new Rect(
                    (viewWidth - selectedBarBitmap.getWidth()) / 2,
                    (int)(trackLength * (1.0F - progress * 1.0F / max)),
                    (viewWidth + selectedBarBitmap.getWidth()) / 2, (int)(trackLength * (1.0F - progress * 1.0F / max)
                            + trackInset * 2));
        } else {
            barRect.top = (int)(trackLength * (1.0F - progress * 1.0F / max));
            barRect.bottom = (int)(trackLength * (1.0F - progress * 1.0F / max) + trackInset * 2);
        }

        return barRect;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asking the parent on ACTION_DOWN not to intercept keeps a scrolling container from
        // taking over the vertical drag for the rest of the gesture.
        if (getParent() != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // The touch y is made relative to the track top and clamped, so dragging past
                // either end pins progress at max or 0. E.g. y 110 gives offset 90 and progress
                // (360 - 90) / 360 * 100 = 75.
                int offsetY = (int)(event.getY()) - trackInset;
                if (offsetY < 0) {
                    offsetY = 0;
                } else if (offsetY > trackLength) {
                    offsetY = trackLength;
                }

                // Before the first draw trackLength is 0, so the float division gives NaN and the
                // int cast turns it into 0.
                progress = (int)((trackLength - offsetY)
                        * 1.0F / trackLength * max);
                invalidate();

                if (listener != null) {
                    listener.onProgressChanged(progress);
                }

                break;

            // Touch up and cancel both report the final progress.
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
     * Set event listener
     *
     * @param l
     * Event listener
     */
    public void setOnCustomEqualizerSeekBarListener(BandSeekListener l) {
        listener = l;
    }

    /**
     * Set seek bar checked state
     *
     * @param checked
     * Whether seek bar is checked
     */
    public void setCheckedState(boolean checked) {
        this.checked = checked;

        invalidate();
    }

    /**
     * Get seek bar checked state
     */
    public boolean isCheckedState() {
        return checked;
    }

    /**
     * Get seek bar max value
     */
    public int getMax() {
        return max;
    }

    /**
     * Set seek bar max value
     *
     * @param max
     * Max value
     */
    public void setMax(int max) {
        // Redrawing moves the fill and the bar to match the new max, since both rects read max on
        // every draw.
        this.max = max;

        invalidate();
    }

    /**
     * Get seek bar progress value
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Set seek bar progress value
     *
     * @param progress
     * Progress value
     */
    public void setProgress(int progress) {
        // No clamping is applied. The value is reported through onProgressSet, which is separate
        // from onProgressChanged, the callback only dragging sends.
        this.progress = progress;

        invalidate();

        if (null != listener) {
            listener.onProgressSet(progress);
        }
    }

    public void destroy() {
        // Each still-live bitmap is recycled and its field nulled; since loadBitmaps runs only
        // from the constructor, the fields stay null afterwards.
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
        }

        if (selectedBarBitmap != null) {
            if (!selectedBarBitmap.isRecycled()) {
                selectedBarBitmap.recycle();
                selectedBarBitmap = null;
            }
        }

        if (unselectedBarBitmap != null) {
            if (!unselectedBarBitmap.isRecycled()) {
                unselectedBarBitmap.recycle();
                unselectedBarBitmap = null;
            }
        }

        if (selectedProgressBitmap != null) {
            if (!selectedProgressBitmap.isRecycled()) {
                selectedProgressBitmap.recycle();
                selectedProgressBitmap = null;
            }
        }

        if (unselectedProgressBitmap != null) {
            if (!unselectedProgressBitmap.isRecycled()) {
                unselectedProgressBitmap.recycle();
                unselectedProgressBitmap = null;
            }
        }
    }
}
