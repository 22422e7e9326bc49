/*
 * Base for ads that keep their view wrapped in an AdContent and reload themselves when stopped,
 * with the reloads throttled by the time of the last one.
 */
package com.android.sdk.base;

import android.view.View;

public abstract class AutoRefreshAdController extends BaseAd {
    private long lastRefreshTime;
    private AdContent view;

    public void setView(View v) {
        // Each call builds a new wrapper with the current placement and platform, replacing any
        // earlier one.
        this.view = new AdContent(v, this.placement, this.platform);
    }

    public final View getView() {
        return this.view != null ? this.view.getView() : null;
    }

    public AdContent getAdContent() {
        return this.view;
    }

    @Override
    public void stopAd() {
        super.stopAd();
        long now = System.currentTimeMillis();
        // at most once per minute
        if (now - this.lastRefreshTime > 60000) {
            this.lastRefreshTime = now;
            load();
        }
    }
}
