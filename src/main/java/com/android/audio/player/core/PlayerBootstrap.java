package com.android.audio.player.core;

/**
 * Readies what the players need before the service's binder serves any call.
 */
public class PlayerBootstrap {

    public static void init() {
        // Until this runs, MainHandler.getInstance returns null.
        MainHandler.init();
    }
}
