/*
 * A lazily created singleton that wraps one private SharedPreferences file. String, boolean and
 * int values are written asynchronously with apply, and strings or booleans are read back with a
 * default. Each public call throws NullPointerException when its context or key is null.
 */
package com.android.audio.player.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private static PreferenceStore instance = null;
	private SharedPreferences preferences = null;

	private PreferenceStore() {
	}

	public static PreferenceStore getInstance() {
		if (instance == null) {
			synchronized (PreferenceStore.class) {
				if (instance == null) instance = new PreferenceStore();
			}
		}
		return instance;
	}

	private SharedPreferences getPreferences(Context context) {
		// The preferences are cached from the first context passed, so later contexts serve only
		// the null check.
		if (preferences == null) preferences = context.getSharedPreferences("_MusicPlayer", Context.MODE_PRIVATE);
		return preferences;
	}

	public void put(Context context, String key, Object value) {

		if (context == null) throw new NullPointerException("the context transfer to ShareFile is Null");

		if (key == null) throw new NullPointerException("the key transfer to ShareFile is Null");

		// Only String, Boolean and Integer values are stored; any other type, null included, is
		// dropped without error.
		if (value instanceof String) {
			getPreferences(context).edit().putString(key, String.valueOf(value)).apply();
		} else if (value instanceof Boolean) {
			getPreferences(context).edit().putBoolean(key, (boolean) value).apply();
		} else if (value instanceof Integer) {
			getPreferences(context).edit().putInt(key, (int) value).apply();
		}
	}

	public String getString(Context context, String key, String defValue) {

		if (context == null) throw new NullPointerException("the context transfer to ShareFile for getString is Null");

		if (key == null) throw new NullPointerException("the key transfer to ShareFile for getString is Null");

		return getPreferences(context).getString(key, defValue);
	}

	public boolean getBoolean(Context context, String key, boolean defValue) {

		if (context == null) throw new NullPointerException("the context transfer to ShareFile for getBoolean is Null");

		if (key == null) throw new NullPointerException("the key transfer to ShareFile for getBoolean is Null");

		return getPreferences(context).getBoolean(key, defValue);
	}
}
