/*
 * Process-wide singleton that owns one Virtualizer effect on an audio session and forwards enable,
 * strength and release calls to it. Until initialize has run, the other methods do nothing because
 * the effect is null. setActive also reads the saved percent from the settings passed to
 * initialize.
 */
package com.android.audio.player.effect;

import android.media.audiofx.Virtualizer;

import com.android.audio.player.effect.model.EqualizerSettings;

public class VirtualizerController extends VirtualizerBase {

    private static VirtualizerController instance;
    private EqualizerSettings settings = null;

    private VirtualizerController() {
    }

    /**
     * Created lazily on the first call, with the null check repeated inside the lock.
     */
    public static VirtualizerController getInstance() {
        if (null == instance) {
            synchronized (VirtualizerController.class) {
                if (null == instance) instance = new VirtualizerController();
            }
        }
        return instance;
    }

    /**
     * Creates the effect with priority 0 for the given session and keeps settings for setActive.
     */
    public void initialize(EqualizerSettings settings, int audioSession) {
        this.settings = settings;
        virtualizer = new Virtualizer(0, audioSession);
    }

    public void setActive(boolean isEnabled) {
        try {
            if (isEnabled) {
                if (virtualizer != null) {
                    virtualizer.setEnabled(true);
                    // Scales the saved percent by 10 into the virtualizer's strength. For example,
                    // 60 gives 600.
                    virtualizer.setStrength((short) (settings.getVirtual() * 10.0F));
                }
            } else {
                if (virtualizer != null) virtualizer.setEnabled(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean isEnabled) {
        if (virtualizer != null) virtualizer.setEnabled(isEnabled);
    }

    public void setStrength(short strength) {
        if (virtualizer != null) virtualizer.setStrength(strength);
    }

    public void release() {
        if (virtualizer != null) virtualizer.release();
    }
}
