/*
 * Loads images with Glide into views or bitmap targets, showing a default cover or a blur
 * background as the placeholder while loading. loadBlur adds a cheap blur made by shrinking and
 * then enlarging the bitmap.
 */
package com.app.music.player.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.music.player.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide is always given the application context: Glide 3 ties any other context to the old
 * support library's FragmentActivity.
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context.getApplicationContext()).load(url).placeholder(R.mipmap.icon_default_cover).into(view);
    }

    public static void loadCover(Context context, ImageView view, String url) {
        // Covers use the same request as any other image, with the default cover placeholder.
        load(context, view, url);
    }

    public static void loadBlur(Context context, ImageView view, String url) {
        Glide.with(context.getApplicationContext()).load(url).bitmapTransform(new BlurTransformation(context))
                .placeholder(R.mipmap.icon_blur_background).into(view);
    }

    public static void load(Context context, String url, SimpleTarget<Bitmap> target) {
        // asBitmap delivers a decoded Bitmap to the target instead of drawing into a view.
        Glide.with(context.getApplicationContext()).load(url).asBitmap().into(target);
    }

    private static class BlurTransformation extends BitmapTransformation {

        BlurTransformation(Context context) {
            super(context.getApplicationContext());
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Shrinking to a tenth and stretching back with filtering smears each detail into its
            // neighbours.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 10),
                    Math.max(1, toTransform.getHeight() / 10), true);
            // The output keeps the source size and ignores outWidth and outHeight. Example:
            // 1080x1920 goes down to 108x192 and back up. A 5x5 image passes through 1x1, because
            // max(1, …) keeps each size above zero.
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            // Glide 3 puts this id in the cache key of transformed images, so a changed blur needs
            // a new id.
            return "blur";
        }
    }
}
