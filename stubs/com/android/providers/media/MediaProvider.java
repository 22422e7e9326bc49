// Stand-in for the phone's media store (for runs and tests under Robolectric): serves the audio files it is given.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final String[] AUDIO_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };

    private final List<Object[]> audio = new ArrayList<>();
    private final Map<String, Long> albumIds = new HashMap<>();

    public void addAudio(String path, String title, String artist, String album, int durationMs) {
        Long albumId = albumIds.get(album);
        if (albumId == null) {
            albumId = (long) (albumIds.size() + 1);
            albumIds.put(album, albumId);
        }
        audio.add(new Object[] {(long) (audio.size() + 1), title, album, artist, path, durationMs, albumId});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike the platform's media store, this query ignores projection, selection and its
     * arguments and returns every column of every row. It sorts only by one bare column name
     * compared as text, and it always answers album art with null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String albums = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.toString() + "/";
        if (uri.toString().startsWith(albums)) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Audio.Albums.ALBUM_ART});
            cursor.addRow(new Object[] {null});
            return cursor;
        }
        if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            return null;
        }
        List<Object[]> rows = new ArrayList<>(audio);
        if (sortOrder != null) {
            final int column = java.util.Arrays.asList(AUDIO_COLUMNS).indexOf(sortOrder.trim());
            if (column >= 0) {
                Collections.sort(rows, new Comparator<Object[]>() {
                    @Override
                    public int compare(Object[] a, Object[] b) {
                        return String.valueOf(a[column]).compareTo(String.valueOf(b[column]));
                    }
                });
            }
        }
        MatrixCursor cursor = new MatrixCursor(AUDIO_COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
