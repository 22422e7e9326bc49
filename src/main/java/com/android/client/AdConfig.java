package com.android.client;

/**
 * Ad event hooks. Every hook is a no-op; the app's listener overrides the events it needs. BaseAd
 * overrides them as its handlers.
 */
public class AdConfig {

    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    /**
     * completed is passed through unchanged from onReward's isShow.
     */
    public void onAdRewarded(boolean completed) {
    }

    public void onAdClicked() {
    }

    public void onAdLoadFailed() {
    }

    public void onAdShowFailed() {
    }

    /**
     * SdkManager.showAd calls this when no ad is ready to show.
     */
    public void onAdUnavailable() {
    }

    /**
     * BaseAd's show and lifecycle handlers (ActivityListener), reached by showAd, pauseAd,
     * stopAd and destroyAd below.
     */
    public void show() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * The calls below, made by the network controllers and groups, lead to the hook of the same
     * event.
     */
    public void onLoaded() {
        // Each forwarder only calls its hook. Overriding a hook therefore changes what the
        // matching forwarder does, and BaseAd relies on this.
        onAdLoaded();
    }

    public void onShow() {
        onAdShown();
    }

    public void onClose() {
        onAdClosed();
    }

    public void onReward(boolean isShow) {
        onAdRewarded(isShow);
    }

    /**
     * showAd, pauseAd, stopAd and destroyAd lead to show, onPause, onStop and onDestroy. All of
     * those do nothing unless overridden.
     */
    public void showAd() {
        show();
    }

    public void pauseAd() {
        onPause();
    }

    public void stopAd() {
        onStop();
    }

    public void destroyAd() {
        onDestroy();
    }
}
