/*
 * Callbacks a player uses to report status, progress, item and session id.
 */
package com.android.audio.player.core;

/**
 * @param <K> Data
 */
public interface PlayerListener<K> {
    void onPlayStatusChanged(String status);
    void onProgressChanged(long progress, long total);
    void onPlayingItemChanged(K data);
    void onAudioSessionIdChanged(int id);
}
