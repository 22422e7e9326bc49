/*
 * Chooses the real ad on the first load. An adExtra "type" of "native" gives a native
 * interstitial; any other value, or a missing one, gives a standard interstitial.
 */
package com.android.sdk.ads;

import android.content.Context;

import com.android.client.AdConfig;
import com.android.sdk.base.DelegatingAdController;

import org.json.JSONObject;

public class AdMobInterstitialFactory extends DelegatingAdController {
    @Override
    protected void onLoad(Context context, String adId, String adSize, String adType, JSONObject adExtra, final AdConfig config) {

        // The delegate is created once; later loads keep it even if adExtra changes.
        if (delegate == null) {

            String type = adExtra.optString("type", "");
            if (type.equals("native")) {

                delegate = new AdMobNativeInterstitialAd();

            } else {

                delegate = new AdMobInterstitialAd();
            }
        }
    }
}
