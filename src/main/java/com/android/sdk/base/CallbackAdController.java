package com.android.sdk.base;

import com.android.client.EventReporter;

/**
 * Routes rewards to the listener. An EventReporter listener gets onAdRewarded instead.
 */
public abstract class CallbackAdController extends BaseAd {
    @Override
    public void showAd() {
        super.showAd();
        // This event always reports a reward, with false.
        onReward(false);
    }

    @Override
    public void onReward(boolean isShow) {
        super.onReward(isShow);
        if (this.listener != null) {
            // An EventReporter receives onAdRewarded whatever the value of isShow. Other listeners
            // get the flag itself.
            if (this.listener instanceof EventReporter) {
                ((EventReporter) this.listener).onAdRewarded(this.placement, this.adType, this.platform);
            } else {
                this.listener.onReward(isShow);
            }
        }
    }
}
