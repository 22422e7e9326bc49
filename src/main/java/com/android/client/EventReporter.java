/*
 * Ad lifecycle hooks layered on AdConfig, each receiving a tag, a position and an extra argument.
 * Every method body here is empty, so nothing is reported unless a subclass overrides the hook.
 */
package com.android.client;

public class EventReporter extends AdConfig {

    public void onAdShown(String tag, String pos, String arg) {

    }

    public void onAdClosed(String tag, String pos, String arg) {

    }

    public void onAdClicked(String tag, String pos, String arg) {

    }

    public void onAdShowFailed(String tag, String pos, String arg) {

    }

    public void onAdRewarded(String tag, String pos, String arg) {

    }

    public void onAdLoaded(String tag, String pos, String arg) {

    }

    public void onAdLoadFailed(String tag, String pos, String arg) {

    }
}
