/*
 * Keeps one process-wide list of player listeners and passes each event to every registered
 * listener in the order they were added. The instance is created lazily with double-checked
 * locking on a volatile field, so concurrent first calls get the same object. Listeners register
 * with addListener and removeListener, and each notify method fans one event out to every
 * listener.
 */
package com.android.audio.player.observer;

import com.android.audio.player.core.PlayerListener;

import java.util.ArrayList;

public class ListenerDispatcher<K> {

    private static volatile ListenerDispatcher instance;
    private ArrayList<PlayerListener<K>> listeners = new ArrayList<PlayerListener<K>>();

    private ListenerDispatcher() {}

    public static ListenerDispatcher getInstance() {
        if (instance == null) {
            synchronized (ListenerDispatcher.class) {
                if (instance == null) {
                    instance = new ListenerDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(PlayerListener listener) {
        // contains uses equals, so adding an equal listener again is ignored.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        // Removing a listener that is not registered changes nothing.
        listeners.remove(listener);
    }

    public void notifyPlayStatusChanged(String status) {
        // A listener that adds or removes listeners during a notify makes the iteration throw
        // ConcurrentModificationException.
        for (PlayerListener listener:listeners) {
            listener.onPlayStatusChanged(status);
        }
    }

    public void notifyProgressChanged(long progress, long total) {
        for (PlayerListener listener:listeners) {
            listener.onProgressChanged(progress, total);
        }
    }

    public void notifyPlayingItemChanged(K item) {
        for (PlayerListener<K> listener:listeners) {
            listener.onPlayingItemChanged(item);
        }
    }

    public void notifyAudioSessionIdChanged(int id) {
        for (PlayerListener<K> listener:listeners) {
            listener.onAudioSessionIdChanged(id);
        }
    }
}
