/*
 * Forwards screen and event tracking to the Facebook app events logger. Once per provider it also
 * looks up deferred app link data and stores a referrer in SdkSettings. init must run with a
 * non-null key first, and every tracking call that arrives before the logger exists is dropped by
 * the null checks.
 */
package com.android.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.sdk.download.SdkSettings;
import com.android.sdk.base.AnalysisHandler;
import com.android.util.Logger;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import org.json.JSONObject;

public class FacebookAnalyticsProvider extends AnalysisHandler {
    private boolean appLinksChecked;
    private AppEventsLogger appEventsLogger;

    @Override // com.android.sdk.base.AnalysisHandler
    public void init(Context context, String str, JSONObject jSONObject) {
        super.init(context, str, jSONObject);
        if (this.key != null) {
            FacebookSdk.b(true);
            // extra SDK logging of app events when logging is on
            if (Logger.isEnabled()) {
                FacebookSdk.a(true);
                FacebookSdk.a(LoggingBehavior.APP_EVENTS);
            }
            // Initialization is asynchronous, so appEventsLogger stays null until onInitialized
            // runs; a missing key means it is never created.
            FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
                @Override // com.facebook.FacebookSdk.InitializeCallback
                public void onInitialized() {
                    FacebookAnalyticsProvider.this.appEventsLogger = AppEventsLogger.newLogger(context, FacebookAnalyticsProvider.this.key);
                }
            });
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackScreen(String str) {
        super.trackScreen(str);
        if (this.appEventsLogger == null) {
            return;
        }
        try {
            this.appEventsLogger.logEvent(str);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackEvent(String event, String param, String value, long number) {
        super.trackEvent(event, param, value, number);
        if (this.appEventsLogger == null) {
            return;
        }
        try {
            // A missing param or value sends the bare event name. Otherwise the pair becomes the
            // single string entry of the event's parameter bundle.
            if (param == null || value == null) {
                this.appEventsLogger.logEvent(event);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(param, value);
                this.appEventsLogger.logEvent(event, bundle);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // com.android.sdk.base.AnalysisHandler
    public void trackActivity(Activity activity) {
        super.trackActivity(activity);
        // The activity's canonical class name is logged as a screen event before the app link
        // check.
        trackScreen(activity.getClass().getCanonicalName());
        // The deferred link lookup runs at most once per provider instance. It is skipped entirely
        // when SdkSettings already holds a Facebook referrer.
        if (this.appLinksChecked || SdkSettings.getInstance().getFacebookReferrer() != null) {
            return;
        }
        // The flag is set before the fetch starts, so another activity reaching this point while
        // the request is pending does not start a second one.
        this.appLinksChecked = true;
        AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler() {
            @Override // com.facebook.applinks.AppLinkData.CompletionHandler
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                FacebookAnalyticsProvider.this.appLinksChecked = true;
                if (appLinkData != null) {
                    String uri = appLinkData.a().toString();
                    // Keeps the text after the first '&', lowercased: "p?a=1&B=2" gives "b=2".
                    // With no '&', indexOf returns -1, so the whole URI is kept.
                    String lowerCase = uri.substring(uri.indexOf("&") + 1).toLowerCase();
                    SdkSettings.getInstance().setFacebookReferrer(lowerCase);
                }
            }
        });
    }
}
