/*
 * Holds one track's six strings, which are set only by the constructor because the class has no
 * setters. Being Serializable lets a Music travel as a serializable value inside a Bundle or
 * Parcel. No field is checked, so any of them may be null.
 */
package com.android.audio.player.bean;

import java.io.Serializable;

/**
 * One song as read from the media store; handed across the player's binder.
 */
public class Music implements Serializable {

    private String id;
    private String title;
    private String singer;
    private String url;
    private String album;
    private String cover;

    public Music(String id, String title, String singer, String url, String album, String cover) {
        this.id = id;
        this.title = title;
        this.singer = singer;
        this.url = url;
        this.album = album;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public String getUrl() {
        return url;
    }

    public String getAlbum() {
        return album;
    }

    public String getCover() {
        return cover;
    }
}
