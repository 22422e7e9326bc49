// Stand-in for Firebase Analytics: records the events it is sent so a test can read them back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** Names of the logged events, in order. */
    public static final List<String> events = new ArrayList<>();
    /** The parameters logged with each event (null when none), same order as events. */
    public static final List<Bundle> parameters = new ArrayList<>();

    public static boolean collectionEnabled;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * Recorded even with collection disabled, unlike the library.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name);
        parameters.add(params);
    }
}
