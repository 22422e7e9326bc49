/*
 * Base for analytics providers: init stores the context and provider name and reads the provider
 * key from the configuration. The three tracking callbacks do nothing until a subclass overrides
 * them.
 */
package com.android.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.android.sdk.callback.TrackingListener;
import com.android.util.Logger;

import org.json.JSONObject;

public abstract class AnalysisHandler implements TrackingListener {
    protected Context context;
    protected String key;
    protected String name;

    public void init(Context context, String name, JSONObject json) {
        this.context = context;
        this.name = name;
        // optString returns an empty string, not null, when the key entry is missing.
        this.key = json.optString("key");
        Logger.debug(name + "analyse onCreate : " + (this.key == null ? "" : this.key));
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
    }

    @Override
    public void trackActivity(Activity activity) {
    }

    @Override
    public void trackScreen(String name) {
    }
}
