/*
 * Plain holder for one equalizer band as the screen and saved settings see it: a label, the bar
 * maximum, the bar position and the band's level range. The position is an offset from
 * minEqualizer, so the real level is minEqualizer + progress. When the band is built from the
 * device, max is maxEqualizer - minEqualizer.
 */
package com.android.audio.player.effect.model;

public class EqualizerBand {

    private String tag;
    private int max;
    private int progress;
    private int minEqualizer;
    private int maxEqualizer;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMinEqualizer() {
        return minEqualizer;
    }

    public void setMinEqualizer(int minEqualizer) {
        this.minEqualizer = minEqualizer;
    }

    public int getMaxEqualizer() {
        return maxEqualizer;
    }

    public void setMaxEqualizer(int maxEqualizer) {
        this.maxEqualizer = maxEqualizer;
    }

    @Override
    public String toString() {
        return "Brand{" +
                "tag='" + tag + '\'' +
                ", max=" + max +
                ", progress=" + progress +
                ", minEqualizer=" + minEqualizer +
                ", maxEqualizer=" + maxEqualizer +
                '}';
    }
}
