/*
 * Loads Unity banners through UnityBanners and gets the results back through UnityAdsManager.
 * setup registers this controller there by placement id, using "banner" when none is given. A load
 * needs a current Activity from AppInfo and an initialised UnityAds. The manager supplies the
 * banner view with setView when the load succeeds.
 */
package com.android.sdk.ads;

import android.app.Activity;
import android.content.Context;

import com.android.client.AdConfig;
import com.android.sdk.base.AutoRefreshAdController;
import com.android.util.AppInfo;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import org.json.JSONObject;

public class UnityBannerAd extends AutoRefreshAdController {

    @Override
    public void setup(Context context, String adPlatform, String adType, String adId, JSONObject adConfig, AdConfig controllerConfig) {
        super.setup(context, adPlatform, adType, adId, adConfig, controllerConfig);

        // The id is defaulted before registering, so the manager key and the id used by loadBanner
        // always match.
        if (this.adId == null)
            this.adId = "banner";

        UnityAdsManager.getInstance().registerBannerListener(this.adId, this);
    }

    @Override
    public boolean load() {
        if (super.load()) {
            try {
                Activity activity = AppInfo.getActivity();
                if (activity == null) {
                    // Without an activity the load fails at once and nothing is sent.
                    notifyLoadFailed("No Activity!");
                    return false;
                }

                // If UnityAds is not initialised, no request is sent and no timeout is armed, yet
                // load still returns true.
                if (UnityAds.isInitialized()) {
                    UnityBanners.loadBanner(activity, adId);

                    // Reports "timeout!" as a load failure 10000 ms (10 s) after the request is
                    // issued, unless the load has been answered by then.
                    AppInfo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loading) notifyLoadFailed("timeout!");
                        }
                    }, 10000);
                }

                // True means only that the load was attempted; the result comes through the
                // manager or the timeout.
                return true;
            } catch (Exception | Error e) {
                e.printStackTrace();
                notifyLoadFailed(e.getLocalizedMessage());
                return false;
            }
        } else {
            return false;
        }
    }
}
