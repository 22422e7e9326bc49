/*
 * Fans analytics calls out to a list of handlers built from the config. init asks AdFactory for
 * one handler per entry and swaps the new list in. dispatchEvent, dispatchLog and dispatchActivity
 * then pass the same call to each handler in config order. Before init the list is empty, so every
 * dispatch does nothing.
 */
package com.android.sdk.analytics;

import android.app.Activity;
import android.content.Context;

import com.android.sdk.base.AdFactory;
import com.android.sdk.base.AnalysisHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the app's events, logs and screens to the analytics providers named in the config's
 * "analyse" array, one entry each: {"name": "facebook", "key": "..."}.
 */
public final class AdDispatcher {

    private static final AdDispatcher INSTANCE = new AdDispatcher();

    private ArrayList<AnalysisHandler> handlers = new ArrayList<>();

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    private AdDispatcher() {
    }

    /**
     * A new config replaces all providers; unknown names are skipped.
     */
    public void init(Context context, JSONArray analyse) {
        ArrayList<AnalysisHandler> handlers = new ArrayList<>();
        for (int i = 0; i < analyse.length(); i++) {
            JSONObject tracking = analyse.optJSONObject(i);
            if (tracking != null) {
                // The whole entry goes to the factory along with its name; entries that are not
                // objects, or for which the factory returns null, are dropped.
                AnalysisHandler handler = AdFactory.getInstance().createAnalysis(context, tracking.optString("name"), tracking);
                if (handler != null) {
                    handlers.add(handler);
                }
            }
        }
        this.handlers = handlers;
    }

    public void dispatchEvent(String name) {
        for (AnalysisHandler handler : handlers) {
            // A bare event goes out as a log with null parameter, null value and number 0.
            handler.trackEvent(name, null, null, 0);
        }
    }

    public void dispatchLog(String event, String param, String value, long number) {
        for (AnalysisHandler handler : handlers) {
            handler.trackEvent(event, param, value, number);
        }
    }

    public void dispatchActivity(Activity activity) {
        for (AnalysisHandler handler : handlers) {
            handler.trackActivity(activity);
        }
    }
}
