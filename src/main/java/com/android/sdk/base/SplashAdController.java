/*
 * Splash ad group that turns caching off in its configuration before the base load. After the base
 * handling, it logs splash show and click events with the platform name and a value of 0.
 */
package com.android.sdk.base;

import android.content.Context;

import com.android.sdk.analytics.AdDispatcher;

import org.json.JSONObject;

public class SplashAdController extends AdGroup {
    @Override
    public void loadAds(Context context, String appKey, JSONObject configs) {
        try {
            // The caller's configs object is changed in place, so cache is false for any later
            // reader of the same object.
            configs.put("cache", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.loadAds(context, appKey, configs);
    }

    @Override
    public void onAdShown(String key, String adType, String platform) {
        super.onAdShown(key, adType, platform);
        AdDispatcher.getInstance().dispatchLog("sdk_splash_show", "platform", platform, 0);
    }

    @Override
    public void onAdClicked(String key, String adType, String platform) {
        super.onAdClicked(key, adType, platform);
        AdDispatcher.getInstance().dispatchLog("sdk_splash_click", "platform", platform, 0);
    }

    @Override
    protected String getAdType() {
        return "Splash";
    }
}
