package com.android.audio.player.view;

/**
 * Drag callbacks from CrollerView arrive in order: one onTouchDown, any number of
 * onProgressChanged, then onTouchUp on release or cancel.
 */
public interface ProgressListener {
    /**
     * Touch down callback
     *
     * @param progress
     * Progress value
     */
    void onTouchDown(int progress);

    /**
     * Progress value change callback
     *
     * @param progress
     * Progress value
     */
    void onProgressChanged(int progress);

    /**
     * Touch up callback
     *
     * @param progress
     * Progress value
     */
    void onTouchUp(int progress);
}
