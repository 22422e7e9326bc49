/*
 * Reports screens, events and uncaught exceptions to a Google Analytics tracker created from the
 * configured key. Without a key no tracker exists, and every tracking method returns immediately.
 * init also replaces the process-wide default uncaught exception handler with a reporter that
 * wraps the previous one.
 */
package com.android.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.sdk.base.AnalysisHandler;
import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

public class GoogleAnalyticsProvider extends AnalysisHandler {
    private Tracker tracker;

    @Override // com.android.sdk.base.AnalysisHandler
    public void init(Context context, String str, JSONObject jSONObject) {
        super.init(context, str, jSONObject);
        if (this.key != null) {
            this.tracker = GoogleAnalytics.getInstance(context).newTracker(this.key);
            // Built-in exception reporting is off. The ExceptionReporter installed below supplies
            // its own description format instead.
            this.tracker.enableExceptionReporting(false);
            this.tracker.enableAutoActivityTracking(true);
            // The current default handler is captured and chained here, so after a crash is
            // reported it still reaches that handler.
            ExceptionReporter exceptionReporter = new ExceptionReporter(this.tracker, Thread.getDefaultUncaughtExceptionHandler(), context);
            exceptionReporter.setExceptionParser(new ExceptionParser() {
                @Override // com.google.android.gms.analytics.ExceptionParser
                public String getDescription(String threadName, Throwable th) {
                    // The description is "Thread: " and the thread name, then a newline, then
                    // "stack: " followed by the full stack trace.
                    return "Thread: " + threadName + "\nstack: " + Log.getStackTraceString(th);
                }
            });
            Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackScreen(String str) {
        super.trackScreen(str);
        if (this.tracker == null) {
            return;
        }
        try {
            // Screens are sent as event hits whose category is the screen name, with no action,
            // label or value.
            this.tracker.send(new HitBuilders.EventBuilder().setCategory(str).build());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackEvent(String event, String param, String value, long number) {
        super.trackEvent(event, param, value, number);
        if (this.tracker == null) {
            return;
        }
        try {
            HitBuilders.EventBuilder category = new HitBuilders.EventBuilder().setCategory(event);
            // Action and label are set only when non-empty, and value only when positive. For
            // example, ("buy", "", "gold", 0) sends category "buy" and label "gold" with no action
            // and no value.
            if (param != null && param.length() > 0) {
                category.setAction(param);
            }
            if (value != null && value.length() > 0) {
                category.setLabel(value);
            }
            if (number > 0) {
                category.setValue(number);
            }
            this.tracker.send(category.build());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackActivity(Activity activity) {
        super.trackActivity(activity);
        if (this.tracker == null) {
            return;
        }
        try {
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            // The screen name is stored on the tracker itself, so it also goes with later hits
            // until another activity replaces it.
            this.tracker.setScreenName(activity.getClass().getCanonicalName());
            this.tracker.send(screenViewBuilder.build());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
