// Stand-in for Facebook app events: records the events it is sent so a test can read them back.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    /** Names of the logged events, in order. */
    public static final List<String> events = new ArrayList<>();
    /** The parameters logged with each event (null when none), same order as events. */
    public static final List<Bundle> parameters = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle params) {
        events.add(eventName);
        parameters.add(params);
    }
}
