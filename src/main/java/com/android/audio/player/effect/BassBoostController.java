/*
 * Process-wide singleton that owns one BassBoost effect on an audio session and forwards enable,
 * strength and release calls to it. Until initialize has run, the other methods do nothing because
 * the effect is null. setActive also reads the saved percent from the settings passed to
 * initialize.
 */
package com.android.audio.player.effect;

import android.media.audiofx.BassBoost;

import com.android.audio.player.effect.model.EqualizerSettings;

public class BassBoostController extends BassBoostBase {

    private static BassBoostController instance;
    private EqualizerSettings settings = null;

    private BassBoostController() {
    }

    /**
     * Created lazily on the first call, with the null check repeated inside the lock.
     */
    public static BassBoostController getInstance() {
        if (null == instance) {
            synchronized (BassBoostController.class) {
                if (null == instance) instance = new BassBoostController();
            }
        }
        return instance;
    }

    /**
     * Creates the effect with priority 0 for the given session and keeps settings for setActive.
     */
    public void initialize(EqualizerSettings settings, int audioSession) {
        this.settings = settings;
        bassBoost = new BassBoost(0, audioSession);
    }

    public void setActive(boolean isEnabled) {
        try {
            if (isEnabled) {
                if (bassBoost != null) {
                    bassBoost.setEnabled(true);
                    // Converts the saved percent to BassBoost's 0..1000 strength. For example, 40
                    // gives 400.
                    bassBoost.setStrength((short) (settings.getBassBoost() * 10.0F));
                }
            } else {
                if (bassBoost != null) bassBoost.setEnabled(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setStrength(short strength) {
        if (bassBoost != null) bassBoost.setStrength(strength);
    }

    public void setEnabled(boolean isEnabled) {
        if (bassBoost != null) {
            bassBoost.setEnabled(isEnabled);
        }
    }

    public void release() {
        if (bassBoost != null) bassBoost.release();
    }
}
