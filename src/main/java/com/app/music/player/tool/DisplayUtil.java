/*
 * Reads screen size from the default display and converts dp to pixels using the resource density.
 */
package com.app.music.player.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel width as reported by the default display's metrics.
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static float dp2px(Context context, int dp) {
        // The 0.5 rounds to nearest once the caller casts to int, e.g. density 1.5 and 3 dp give
        // 4.5 + 0.5 = 5.0, which casts to 5.
        return (context.getResources().getDisplayMetrics().density * dp) + 0.5f;
    }

    public static float dp2px2(Context context, int dp) {
        // Computes the same value as dp2px.
        return (context.getResources().getDisplayMetrics().density * dp) + 0.5f;
    }
}
