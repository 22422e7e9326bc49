/*
 * Process-wide singleton that owns one Android Equalizer on an audio session. The equalizer screen
 * reads presets and band levels through it and pushes levels and presets back. Until initialize
 * has run, the query and setter methods do nothing or return 0 or an empty name, and getEqualizer
 * returns null. setActive reapplies the five saved bands from the settings given to initialize.
 */
package com.android.audio.player.effect;

import android.media.audiofx.Equalizer;

import com.android.audio.player.effect.model.EqualizerBand;
import com.android.audio.player.effect.model.EqualizerSettings;

public class EqualizerController extends EqualizerBase {

    private static EqualizerController instance;
    private EqualizerSettings settings = null;

    private EqualizerController() {
    }

    public static EqualizerController getInstance() {
        if (null == instance) {
            synchronized (EqualizerController.class) {
                if (null == instance) instance = new EqualizerController();
            }
        }
        return instance;
    }

    public void initialize(EqualizerSettings settings, int audioSession) {
        this.settings = settings;
        equalizer = new Equalizer(0, audioSession);
    }

    public void setActive(boolean isEnabled) {
        try {
            if (isEnabled) {
                if (equalizer != null) {
                    equalizer.setEnabled(true);
                    for (int i = 0; i < 5; i++) {
                        EqualizerBand band = settings.getBand(i);
                        // Turns stored progress back into a level. For example, progress 1200 with
                        // min -1500 gives -300. A missing band makes getBand return null, and the
                        // NullPointerException caught below ends the loop.
                        equalizer.setBandLevel((short) i, (short) (band.getProgress() + band.getMinEqualizer()));
                    }
                }
            } else {
                if (equalizer != null) equalizer.setEnabled(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public void setEnabled(boolean isEnabled) {
        if (equalizer != null) equalizer.setEnabled(isEnabled);
    }

    /**
     * Returns 0 before initialize, so callers that loop over presets do nothing.
     */
    public short getNumberOfPresets() {
        if (equalizer != null) {
            return equalizer.getNumberOfPresets();
        }
        return 0;
    }

    public String getPresetName(short preset) {
        if (equalizer != null) {
            return equalizer.getPresetName(preset);
        }
        return "";
    }

    public void usePreset(short preset) {
        if (equalizer != null) {
            equalizer.usePreset(preset);
        }
    }

    public void setBandLevel(short band, short level) {
        if (equalizer != null) {
            equalizer.setBandLevel(band, level);
        }
    }

    public void release() {
        if (equalizer != null) equalizer.release();
    }
}
