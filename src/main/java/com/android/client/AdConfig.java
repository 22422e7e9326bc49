package com.android.client;

/**
 * Ad event hooks. Every hook is a no-op; the app's listener overrides the events it needs. BaseAd
 * overrides them as its handlers: onAdStarted load success, onAdLoaded show, onAdFailed closed,
 * onAdClosed(boolean) reward, onAdCompleted load failure, onAdOpened show failure.
 */
public class AdConfig {

    public void onAdStarted() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed(boolean completed) {
    }

    public void onAdClicked() {
    }

    public void onAdCompleted() {
    }

    public void onAdOpened() {
    }

    /**
     * SdkManager.showAd calls this when no ad is ready to show.
     */
    public void onAdUnavailable() {
    }

    /**
     * BaseAd's lifecycle handlers (ActivityListener), reached by onResume2, onPause2, onPause3 and
     * onDestroy2 below.
     */
    public void onResume() {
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
        onAdStarted();
    }

    public void onShow() {
        onAdLoaded();
    }

    public void onAdClosed() {
        onAdFailed();
    }

    public void onClose() {
        onAdFailed();
    }

    public void setVisible(boolean isShow) {
        onAdClosed(isShow);
    }

    public void onResume2() {
        onResume();
    }

    public void onPause2() {
        onPause();
    }

    public void onPause3() {
        onStop();
    }

    public void onDestroy2() {
        onDestroy();
    }
}
