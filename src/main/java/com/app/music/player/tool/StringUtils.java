/*
 * Treats null and zero-length strings as empty; whitespace-only strings are not.
 */
package com.app.music.player.tool;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
