/*
 * Sends screen names and events to Firebase Analytics and turns collection on during init. Unlike
 * the key-based providers it needs no key, and each call looks up the FirebaseAnalytics instance
 * from the context kept by the base class.
 */
package com.android.sdk.analytics;

import android.content.Context;
import android.os.Bundle;

import com.android.sdk.base.AnalysisHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public class FirebaseAnalyticsProvider extends AnalysisHandler {
    @Override // com.android.sdk.base.AnalysisHandler
    public void init(Context context, String str, JSONObject jSONObject) {
        super.init(context, str, jSONObject);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackScreen(String str) {
        super.trackScreen(str);
        try {
            // The screen name is logged as an event name with no parameters.
            FirebaseAnalytics.getInstance(this.context).logEvent(str, null);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackEvent(String event, String param, String value, long number) {
        super.trackEvent(event, param, value, number);
        Bundle bundle = null;
        try {
            // The bundle stays null unless both param and value are given, and in that case the
            // event is logged with no parameters.
            if (param != null && value != null) {
                bundle = new Bundle();
                bundle.putString(param, value);
            }
            FirebaseAnalytics.getInstance(this.context).logEvent(event, bundle);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
