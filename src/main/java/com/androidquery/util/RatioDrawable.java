/*
 * Draws a bitmap scaled to cover an ImageView's width at a fixed or bitmap-derived height ratio,
 * and resizes the view's layout height to match. The constructor switches the view to matrix
 * scaling and tries to set the height right away. If the width is not known yet, the first draw
 * retries and then marks the height as applied. Drawing builds a scale-and-translate matrix,
 * cached per bitmap width, that covers the target box: wide images are centred horizontally and
 * tall ones are shifted by an alignment offset. With a zero ratio or a collected view it falls
 * back to plain BitmapDrawable drawing.
 */
package com.androidquery.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 自適應比例的Bitmap繪製器，用於動態讓長圖進行適應
 */
public class RatioDrawable extends BitmapDrawable {
    /**
     * Held weakly so the drawable does not keep the view alive; once it is cleared, draw falls
     * back to the superclass.
     */
    private WeakReference<ImageView> imageViewRef;
    private Matrix matrix;

    /**
     * Height divided by width; Float.MAX_VALUE means use the bitmap's own ratio, and 0 turns off
     * the scaled path.
     */
    private float aspectRatio;
    /**
     * Float.MAX_VALUE selects the automatic offset; other values map through (1 - alignment) / 2,
     * so 1 gives 0 (top), 0 gives 0.5 (middle) and -1 gives 1 (bottom).
     */
    private float alignment;

    /**
     * Bitmap width the cached matrix was built for; a different width forces a rebuild.
     */
    private int cachedWidth;
    private boolean heightApplied;

    public RatioDrawable(Resources res, Bitmap bitmap, ImageView imageView, float aspectRatio, float alignment) {
        super(res, bitmap);
        this.imageViewRef = new WeakReference<>(imageView);
        this.aspectRatio = aspectRatio;
        this.alignment = alignment;

        // With MATRIX and an identity matrix the ImageView adds no scaling of its own, so the
        // drawable's own matrix is the only transform.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(new Matrix());

        updateHeight(imageView, bitmap, false);
    }

    /**
     * Prefers an explicit layout width, then the measured width, then subtracts horizontal
     * padding; for example 1080 with 20 + 20 padding gives 1040. A result of 0 or less means the
     * width is not known yet.
     */
    private int getAvailableWidth(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int size = (params != null) ? params.width : 0;
        if (size <= 0) {
            size = imageView.getWidth();
        }
        if (size > 0) {
            size -= imageView.getPaddingLeft() + imageView.getPaddingRight();
        }
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        ImageView imageView = (imageViewRef != null) ? imageViewRef.get() : null;
        if (aspectRatio != 0 && imageView != null) {
            drawScaledImage(canvas, imageView, getBitmap());
        } else {
            super.draw(canvas);
        }
    }

    private void drawScaledImage(Canvas canvas, ImageView imageView, Bitmap bitmap) {
        Matrix matrix = computeMatrix(imageView, bitmap);

        if (matrix != null) {
            int vPadding = imageView.getPaddingTop() + imageView.getPaddingBottom();
            int hPadding = imageView.getPaddingLeft() + imageView.getPaddingRight();
            // The scaled bitmap can overflow the box, so it is clipped to the content area.
            if (vPadding > 0 || hPadding > 0) {
                canvas.clipRect(0, 0, imageView.getWidth() - hPadding, imageView.getHeight() - vPadding);
            }
            canvas.drawBitmap(bitmap, matrix, getPaint());
        }

        // Height is retried during draw because by then the view usually has a measured width.
        if (!heightApplied) {
            updateHeight(imageView, bitmap, true);
        }
    }

    /**
     * Sets the height only when it differs, avoiding extra layout passes; heightApplied stays
     * false on early returns, so draw keeps retrying.
     */
    private void updateHeight(ImageView imageView, Bitmap bitmap, boolean calledByDraw) {
        int targetWidth = getAvailableWidth(imageView);
        if (targetWidth <= 0) {
            return;
        }

        int targetHeight = computeHeight(bitmap.getWidth(), bitmap.getHeight(), targetWidth)
                + imageView.getPaddingTop() + imageView.getPaddingBottom();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            return;
        }

        if (targetHeight != params.height) {
            params.height = targetHeight;
            imageView.setLayoutParams(params);
        }

        if (calledByDraw) {
            heightApplied = true;
        }
    }

    /**
     * With Float.MAX_VALUE, an 800x1600 bitmap and a width of 1000 give a ratio of 2 and a height
     * of 2000; a fixed 0.5 gives 500. The cast truncates.
     */
    private int computeHeight(int bitmapWidth, int bitmapHeight, int targetWidth) {
        float ratio = (aspectRatio == Float.MAX_VALUE) ? ((float) bitmapHeight / bitmapWidth) : aspectRatio;
        return (int) (targetWidth * ratio);
    }

    private Matrix computeMatrix(ImageView imageView, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();

        if (matrix != null && bitmapWidth == cachedWidth) {
            return matrix;
        }

        int bitmapHeight = bitmap.getHeight();
        int targetWidth = getAvailableWidth(imageView);
        int targetHeight = computeHeight(bitmapWidth, bitmapHeight, targetWidth);

        // A null result makes draw skip the bitmap entirely.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }

        if (matrix == null || bitmapWidth != cachedWidth) {
            matrix = new Matrix();
            float scale;
            float translateX = 0;
            float translateY = 0;

            // Compares aspect ratios by cross-multiplying: a 2000x1000 bitmap in a 1000x1000 box
            // is wide, so the scale is 1 and translateX = (1000 - 2000) * 0.5 = -500, centring it.
            if (bitmapWidth * targetHeight >= targetWidth * bitmapHeight) {
                // 圖片比目標框更「寬」，縮放至目標高
                scale = targetHeight / (float) bitmapHeight;
                translateX = (targetWidth - (bitmapWidth * scale)) * 0.5f;
            } else {
                // 圖片比目標框更「高」，縮放至目標寬
                scale = targetWidth / (float) bitmapWidth;
                // For a 1000x3000 bitmap in a 1000x1000 box, the scale is 1 and the automatic
                // offset is 0.25, so translateY = -2000 * 0.25 = -500.
                translateY = (targetHeight - (bitmapHeight * scale)) * computeOffset(bitmapWidth, bitmapHeight);
            }

            matrix.setScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
            cachedWidth = bitmapWidth;
        }

        return matrix;
    }

    /**
     * The automatic mode clamps height/width to [1, 1.5]; the offset falls from 0.5 at ratio 1 or
     * below to 0.25 at ratio 1.5 or above, so taller images keep more of their top in view.
     */
    private float computeOffset(int width, int height) {
        if (alignment != Float.MAX_VALUE) {
            return (1f - alignment) / 2;
        }

        float maxRatio = 1.5f;
        float aspect = Math.max(1f, Math.min(maxRatio, (float) height / width));
        return (maxRatio - aspect) / 2 + (maxRatio / 6);
    }

}
