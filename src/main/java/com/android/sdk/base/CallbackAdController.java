package com.android.sdk.base;

import com.android.client.EventReporter;

/**
 * Routes visibility changes to the listener. An EventReporter listener gets onAdRewarded instead.
 */
public abstract class CallbackAdController extends BaseAd {
    @Override
    public void onResume2() {
        super.onResume2();
        // This event always reports the ad as hidden.
        setVisible(false);
    }

    @Override
    public void setVisible(boolean isShow) {
        super.setVisible(isShow);
        if (this.listener != null) {
            // An EventReporter receives onAdRewarded whatever the value of isShow. Other listeners
            // get the flag itself.
            if (this.listener instanceof EventReporter) {
                ((EventReporter) this.listener).onAdRewarded(this.placement, this.adType, this.platform);
            } else {
                this.listener.setVisible(isShow);
            }
        }
    }
}
