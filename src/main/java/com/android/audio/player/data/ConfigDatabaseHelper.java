/*
 * Opens or creates the local SQLite database at schema version 1 and defines its single key/status
 * table, ConfigSwitch.
 */
package com.android.audio.player.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDatabaseHelper extends SQLiteOpenHelper {

	public ConfigDatabaseHelper(Context context) {
		super(context, "_Music_Player.db", null, 1);
	}

	public void onCreate(SQLiteDatabase database) {
		// The table has no key or unique constraint, so inserting the same keyTitle twice gives
		// two rows.
		database.execSQL("create table if not exists ConfigSwitch(keyTitle varchar(100), keyStatus varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}
}
