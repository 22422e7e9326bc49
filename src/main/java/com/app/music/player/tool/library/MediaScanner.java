/*
 * Reads the device's audio catalog from MediaStore in title order and turns each row whose file
 * still exists into a Music entry. For every row, queryMusic makes a second query through
 * queryAlbumArt to find the album's cover path, so a scan opens one extra cursor per track. Each
 * cursor is closed in its finally block. Any exception ends the scan with a log line instead of
 * propagating.
 */
package com.app.music.player.tool.library;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.audio.player.bean.Music;
import com.app.music.player.R;
import com.app.music.player.tool.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class MediaScanner {
    /**
     * 查询本地音乐
     */
    public static ArrayList<Music> queryMusic(Context ctx, boolean filter) {
        // Returns the tracks found, possibly none; when filter is true only tracks longer than one
        // minute are kept. If the loop throws, the tracks collected before the failure are still
        // returned.
        ArrayList<Music> musicList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = ctx.getContentResolver();
            // A null projection fetches every column, and rows come back sorted by TITLE.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.Media.TITLE);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String album = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    String url = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    int duration = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    int albumId = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // Looked up for every row, including rows later dropped because the file is
                    // missing or the track is too short.
                    String coverUrl = queryAlbumArt(resolver, albumId);
                    File file = new File(url);
                    // Skips catalog rows whose path is no longer present on storage.
                    if (file.exists()) {
                        // Titles and artists that are blank or "<unknown>" are shown as the
                        // localized unknown label, while the album keeps its raw value.
                        if (title.equals("<unknown>") || title.equals("")) {
                            title = ctx.getString(R.string.unknown);
                        }
                        if ("<unknown>".equals(artist) || "".equals(artist)) {
                            artist = ctx.getString(R.string.unknown);
                        }
                        Music music = new Music(id, title, artist, url, album, coverUrl);
                        if (filter) {
                            // The test is strictly greater, so a track of exactly 60000 ms is
                            // dropped when filtering.
                            if (duration > 60000) {
                                musicList.add(music);
                            }
                        } else {
                            musicList.add(music);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.logError("read SD Card music failed e=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musicList;
    }

    /**
     * Builds the single-album URI by appending the id, so id 42 gives the albums URI followed by
     * "/42". Returns its ALBUM_ART value, or "" when there is no row or the query fails.
     */
    private static String queryAlbumArt(ContentResolver resolver, int albumId) {
        String uri = "";
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
                    .toString() + File.separator + albumId), new String[] {
                    MediaStore.Audio.Albums.ALBUM_ART
            }, null, null, null);
            if (cursor.moveToNext()) {
                uri = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.logError(albumId + " has no cover e=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }
}
