/*
 * A rewarded Unity video controller. setup registers it with UnityAdsManager under its placement
 * id, or "rewardedVideo" when none is given. The manager's callbacks drive its load, show, reward
 * and close events, and readiness is read fresh from UnityAds.isReady on every isLoaded call.
 * Closing also finishes Unity's ad activity when one is open.
 */
package com.android.sdk.ads;

import android.app.Activity;
import android.content.Context;

import com.android.client.AdConfig;
import com.android.sdk.base.CallbackAdController;
import com.android.util.AppInfo;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.api.AdUnit;

import org.json.JSONObject;

public class UnityRewardedVideoAd extends CallbackAdController {
    @Override
    public void setup(Context context, String adPlatform, String adType, String adId, JSONObject adConfig, AdConfig controllerConfig) {
        super.setup(context, adPlatform, adType, adId, adConfig, controllerConfig);

        if (this.adId == null)
            this.adId = "rewardedVideo";

        UnityAdsManager.getInstance().registerVideoListener(this.adId, this);
    }

    @Override
    public void show() {
        super.show();

        Activity activity = AppInfo.getActivity();
        // Both a ready placement and a current activity are needed; if either is missing the show
        // becomes an immediate close.
        if (isLoaded() && activity != null) {
            UnityAds.show(activity, adId);

            // start show timer
            startShowTimer();
        } else {
            // ad is not ready or expired
            onAdClosed();
        }
    }

    @Override
    public void onAdClosed() {
        // The base close runs first; then any open Unity ad activity is finished, including when
        // the close came from the manager's finish callback.
        super.onAdClosed();

        // close unity activity
        Activity activity = AdUnit.getAdUnitActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isLoaded() {
        // The base loaded flag is overwritten from Unity on each call, and a null adId counts as
        // not ready.
        setLoaded(adId != null ? UnityAds.isReady(adId) : false);
        return super.isLoaded();
    }
}
