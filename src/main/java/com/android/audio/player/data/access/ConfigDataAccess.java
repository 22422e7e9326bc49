/*
 * Reads and writes key/status pairs only through the content resolver. Writes turn each map entry
 * into one row of keyTitle and keyStatus and send one change notification per batch. Reads return
 * only the first matching row's status.
 */
package com.android.audio.player.data.access;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;

public class ConfigDataAccess extends BaseDataAccess<Map<String, String>> {

	public ConfigDataAccess(Context context) {
		super(context);
	}

	public String query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		if (context == null) return null;
		cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		try {
			// A null cursor throws here and is caught below, so the method returns null, as it
			// also does when no row matches.
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("keyStatus"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	public Uri insert(Uri uri, Map<String, String> map) {
		if (context == null) return uri;
		if (map == null) return uri;
		if (map.size() == 0) return uri;
		Object[] keyObjs = map.keySet().toArray();
		ContentResolver contentResolver = context.getContentResolver();
		for (Object keyObj : keyObjs) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("keyTitle", (String) keyObj);
			contentValues.put("keyStatus", map.get(keyObj));
			contentResolver.insert(uri, contentValues);
		}
		contentResolver.notifyChange(uri, null);
		// Returns null after inserting, but returns the request URI on any early exit.
		return null;
	}

	public int update(Uri uri, Map<String, String> map, String selection, String[] selectionArgs) {
		if (context == null) return 0;
		if (map == null) return 0;
		if (map.size() == 0) return 0;
		// The sum of the row counts of every update.
		int rowCount = 0;
		Object[] keyObjs = map.keySet().toArray();
		ContentResolver contentResolver = context.getContentResolver();
		for (Object keyObj : keyObjs) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("keyTitle", (String) keyObj);
			contentValues.put("keyStatus", map.get(keyObj));
			// Every entry runs the same selection and also writes keyTitle. For example, two
			// entries and a selection matching three rows add 3 twice for a total of 6, and those
			// rows keep the last entry iterated.
			rowCount += contentResolver.update(uri, contentValues, selection, selectionArgs);
		}
		contentResolver.notifyChange(uri, null);
		return rowCount;
	}
}
