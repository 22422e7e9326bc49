/*
 * Closes any Closeable, doing nothing for null and ignoring whatever close throws.
 */
package com.androidquery.util;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
