package com.android.audio.player.view.equalizerSeekbar;

/**
 * Callbacks from CustomEqualizerSeekBar: onTouchDown, onProgressChanged while dragging, onTouchUp
 * on release or cancel, and onProgressSet when the progress is set from code.
 */
public interface BandSeekListener {

    void onTouchDown();

    void onProgressChanged(int progress);

    /**
     * Also called on cancel. Pair it with onTouchDown to close a drag.
     */
    void onTouchUp(int progress);

    void onProgressSet(int progress);
}
