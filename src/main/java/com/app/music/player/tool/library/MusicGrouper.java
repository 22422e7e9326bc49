/*
 * Groups the cached music list into buckets keyed by artist, album or containing folder name. It
 * is an RxJava Function, so a stream can map a grouping key straight to the result. Each group
 * keeps its tracks in cache-list order, while the HashMap gives no order among the groups.
 */
package com.app.music.player.tool.library;

import com.android.audio.player.bean.Music;
import com.app.music.player.tool.MusicListCache;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicGrouper implements Function<String, Map<String, ArrayList<Music>>> {

    /**
     * Returns null when the cache holds no list, holds an empty list, or the key is none of
     * "_artist_", "_album_" or "_folder_".
     */
    @Override
    public Map<String, ArrayList<Music>> apply(String type) throws Exception {
        ArrayList<Music> musicList = MusicListCache.getInstance().getMusicList();
        if (musicList == null) {
            return null;
        }
        if (musicList.size() == 0) {
            return null;
        }
        if (type.equals("_artist_")) {
            return groupByArtist(musicList);
        } else if (type.equals("_album_")) {
            return groupByAlbum(musicList);
        } else if (type.equals("_folder_")) {
            return groupByFolder(musicList);
        }
        return null;
    }

    /**
     * Tracks with equal singer values end up in one list. A null singer is a valid HashMap key and
     * forms its own group; albums are handled the same way below.
     */
    private Map<String, ArrayList<Music>> groupByArtist(ArrayList<Music> musicList) {
        Map<String, ArrayList<Music>> map = new HashMap<>();
        for (Music m : musicList) {
            if (map.containsKey(m.getSinger())) {
                map.get(m.getSinger()).add(m);
            } else {
                ArrayList<Music> ms = new ArrayList<>();
                ms.add(m);
                map.put(m.getSinger(), ms);
            }
        }
        return map;
    }

    private Map<String, ArrayList<Music>> groupByAlbum(ArrayList<Music> musicList) {
        Map<String, ArrayList<Music>> map = new HashMap<>();
        for (Music m : musicList) {
            if (map.containsKey(m.getAlbum())) {
                map.get(m.getAlbum()).add(m);
            } else {
                ArrayList<Music> ms = new ArrayList<>();
                ms.add(m);
                map.put(m.getAlbum(), ms);
            }
        }
        return map;
    }

    private Map<String, ArrayList<Music>> groupByFolder(ArrayList<Music> musicList) {
        Map<String, ArrayList<Music>> map = new HashMap<>();
        for (Music m : musicList) {
            File file = new File(m.getUrl());
            // Only the last folder name is used, so /a/Music/x.mp3 and /b/Music/y.mp3 land in the
            // same "Music" group.
            String parentFolder = file.getParentFile().getName();
            if (map.containsKey(parentFolder)) {
                map.get(parentFolder).add(m);
            } else {
                ArrayList<Music> ms = new ArrayList<>();
                ms.add(m);
                map.put(parentFolder, ms);
            }
        }
        return map;
    }
}
