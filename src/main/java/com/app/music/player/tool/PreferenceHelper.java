package com.app.music.player.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one preferences file opened in private mode. The first Context passed decides which
 * preferences object is cached for all later calls.
 */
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
        if (this.prefs == null) {
            // After the first call, later Context arguments are only null-checked.
            this.prefs = context.getSharedPreferences("_MusicPlayer", 0);
        }
        return this.prefs;
    }

    /**
     * Only String, Boolean and Integer values are stored; any other type, including null, is
     * ignored without error. apply() writes asynchronously.
     */
    public void put(Context context, String str, Object obj) {
        if (context == null) {
            throw new NullPointerException("the context transfer to ShareFile is Null");
        } else if (str == null) {
            throw new NullPointerException("the key transfer to ShareFile is Null");
        } else if (obj instanceof String) {
            getPrefs(context).edit().putString(str, String.valueOf(obj)).apply();
        } else if (obj instanceof Boolean) {
            getPrefs(context).edit().putBoolean(str, ((Boolean) obj).booleanValue()).apply();
        } else if (obj instanceof Integer) {
            getPrefs(context).edit().putInt(str, ((Integer) obj).intValue()).apply();
        }
    }

    public String getString(Context context, String str, String str2) {
        if (context == null) {
            throw new NullPointerException("the context transfer to ShareFile for getString is Null");
        } else if (str != null) {
            // Returns the default when the key is absent. A stored value of another type makes
            // SharedPreferences throw ClassCastException.
            return getPrefs(context).getString(str, str2);
        } else {
            throw new NullPointerException("the key transfer to ShareFile for getString is Null");
        }
    }

    public boolean getBoolean(Context context, String str, boolean z) {
        if (context == null) {
            throw new NullPointerException("the context transfer to ShareFile for getBoolean is Null");
        } else if (str != null) {
            return getPrefs(context).getBoolean(str, z);
        } else {
            throw new NullPointerException("the key transfer to ShareFile for getBoolean is Null");
        }
    }
}
