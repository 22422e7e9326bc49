/*
 * Abstract base holding the Android Equalizer effect that EqualizerController creates and drives.
 */
package com.android.audio.player.effect;

import android.media.audiofx.Equalizer;

public abstract class EqualizerBase {

    protected Equalizer equalizer;

}
