/*
 * Exposes the ConfigSwitch table through a content provider. Each call maps its URI to a table
 * name, then passes the query, insert, delete or update straight to one writable database opened
 * in onCreate. Only the one registered authority and path resolve; any other URI yields a null
 * table name.
 */
package com.android.audio.player.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MusicPlayerContentProvider extends ContentProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.im.music.player.content.provider", "ConfigSwitch", 0);
	}

	private SQLiteDatabase database = null;

	private String resolveTable(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 0:
			return "ConfigSwitch";
		default:
			return null;
		}
	}

	public boolean onCreate() {
		// The database is opened once here and shared by all later calls.
		database = new ConfigDatabaseHelper(getContext()).getWritableDatabase();
		return false;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(resolveTable(uri));
		// Strict mode makes the builder check the caller's selection before running it.
		builder.setStrict(true);
		return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder, null);
	}

	public Uri insert(Uri uri, ContentValues values) {
		database.insert(resolveTable(uri), null, values);
		// Returns the request URI unchanged and ignores the row id that insert produces.
		return uri;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.delete(resolveTable(uri), selection, selectionArgs);
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.update(resolveTable(uri), values, selection, selectionArgs);
	}

	public String getType(Uri uri) {
		return null;
	}
}
