package com.android.audio.player.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The process's main-thread handler; MusicPlayer posts its fades and progress ticks here.
 * PlayerBootstrap.init creates it.
 */
public class MainHandler extends Handler {

    private static MainHandler instance = null;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Package-private, so only code in this package such as PlayerBootstrap creates it. Repeated
     * calls keep the first instance.
     */
    static void init() {
        if (instance == null) instance = new MainHandler();
    }

    public static MainHandler getInstance() {
        // Null until init has run.
        return instance;
    }
}
