/*
 * Sends error messages to logcat under one fixed tag.
 */
package com.app.music.player.tool;

import android.util.Log;

public class LogUtil {
    public static void logError(String str) {
        Log.e("Copy_Music_Player_Tag", str);
    }
}
