/*
 * Reads and writes values in the private "_MusicPlayer" SharedPreferences file through one lazily
 * created instance. The first call opens the file with its context and caches it. Later calls
 * reuse that file whatever context they pass. Every method throws NullPointerException for a null
 * context or key.
 */
package com.app.music.player.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private SharedPreferences prefs = null;

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        // Once cached, the preferences object is reused and later contexts only pass the null
        // check.
        if (this.prefs == null) {
            this.prefs = context.getSharedPreferences("_MusicPlayer", Context.MODE_PRIVATE);
        }
        return this.prefs;
    }

    public void put(Context context, String key, Object value) {
        if (context == null) {
            throw new NullPointerException("the context transfer to ShareFile is Null");
        } else if (key == null) {
            throw new NullPointerException("the key transfer to ShareFile is Null");
        } else if (value instanceof String) {
            // apply() updates memory at once and writes to disk in the background, so a following
            // getString already sees the value.
            getPrefs(context).edit().putString(key, String.valueOf(value)).apply();
        } else if (value instanceof Boolean) {
            getPrefs(context).edit().putBoolean(key, ((Boolean) value).booleanValue()).apply();
        } else if (value instanceof Integer) {
            // Other types, including null, are ignored without error; a Long or Float value is not
            // stored.
            getPrefs(context).edit().putInt(key, ((Integer) value).intValue()).apply();
        }
    }

    public String getString(Context context, String key, String defValue) {
        if (context == null) {
            throw new NullPointerException("the context transfer to ShareFile for getString is Null");
        } else if (key != null) {
            // Returns defValue when the key is absent.
            return getPrefs(context).getString(key, defValue);
        } else {
            throw new NullPointerException("the key transfer to ShareFile for getString is Null");
        }
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            throw new NullPointerException("the context transfer to ShareFile for getBoolean is Null");
        } else if (key != null) {
            // If put stored a String or Integer under this key, SharedPreferences throws
            // ClassCastException here.
            return getPrefs(context).getBoolean(key, defValue);
        } else {
            throw new NullPointerException("the key transfer to ShareFile for getBoolean is Null");
        }
    }
}
