package com.android.client;

/**
 * Every hook is a no-op; subclasses override only the ad events they need.
 */
public class EventReporter extends AdConfig {

    public void onAdLoaded(String tag, String pos, String arg) {

    }

    public void onAdFailed(String tag, String pos, String arg) {

    }

    public void onAdClicked(String tag, String pos, String arg) {

    }

    public void onAdOpened(String tag, String pos, String arg) {

    }

    public void onAdClosed(String tag, String pos, String arg) {

    }

    public void onAdStarted(String tag, String pos, String arg) {

    }

    public void onAdCompleted(String tag, String pos, String arg) {

    }
}
