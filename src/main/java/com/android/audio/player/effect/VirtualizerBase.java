/*
 * Abstract base holding the Android Virtualizer effect that VirtualizerController creates and
 * drives.
 */
package com.android.audio.player.effect;

import android.media.audiofx.Virtualizer;

public abstract class VirtualizerBase {

    protected Virtualizer virtualizer;

}
