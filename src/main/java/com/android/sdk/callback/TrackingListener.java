/*
 * Hooks for reporting an activity, a screen name and a categorized event with a value.
 */
package com.android.sdk.callback;

import android.app.Activity;

public interface TrackingListener {
    void trackActivity(Activity activity);
    void trackScreen(String value);
    void trackEvent(String cat, String action, String label, long value);
}
