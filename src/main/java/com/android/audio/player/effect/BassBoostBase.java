/*
 * Abstract base holding the Android BassBoost effect that BassBoostController creates and drives.
 */
package com.android.audio.player.effect;

import android.media.audiofx.BassBoost;

public abstract class BassBoostBase {

    protected BassBoost bassBoost;

}
