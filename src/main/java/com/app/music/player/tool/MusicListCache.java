/*
 * Process-wide holder for two song lists, a main one and a temporary one. Both are shared by
 * reference through a lazily created singleton. Clearing empties the held list in place before
 * dropping it.
 */
package com.app.music.player.tool;

import com.android.audio.player.bean.Music;

import java.util.ArrayList;

public class MusicListCache {
    private static MusicListCache instance;
    private ArrayList<Music> musicList = null;
    private ArrayList<Music> tempList = null;

    private MusicListCache() {
    }

    public static final MusicListCache getInstance() {
        // Created on first call, with the check repeated inside the class lock.
        if (instance == null) {
            synchronized (MusicListCache.class) {
                if (instance == null) {
                    instance = new MusicListCache();
                }
            }
        }
        return instance;
    }

    public ArrayList<Music> getMusicList() {
        return this.musicList;
    }

    public void setMusicList(ArrayList<Music> musicList) {
        this.musicList = musicList;
    }

    public void clearMusicList() {
        if (this.musicList != null) {
            // clear() empties the same object that callers got or passed in, so every holder of
            // that reference sees an empty list.
            this.musicList.clear();
            this.musicList = null;
        }
    }

    public ArrayList<Music> getTempList() {
        return this.tempList;
    }

    public void setTempList(ArrayList<Music> tempList) {
        this.tempList = tempList;
    }

    public void clearTempList() {
        if (this.tempList != null) {
            // As with the main list, holders of this reference see it emptied.
            this.tempList.clear();
            this.tempList = null;
        }
    }
}
