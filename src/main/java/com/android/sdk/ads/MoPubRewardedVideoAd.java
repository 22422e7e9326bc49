/*
 * Controls MoPub rewarded videos, which the SDK handles by ad unit id through static calls, so no
 * ad object is kept here. setup registers this controller with MoPubRewardedVideoManager under its
 * adId, and all SDK events come back through that manager. load starts the base load timer, and
 * show goes ahead only when MoPub reports a video for the id.
 */
package com.android.sdk.ads;

import android.content.Context;

import com.android.client.AdConfig;
import com.android.sdk.base.CallbackAdController;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.json.JSONObject;

public class MoPubRewardedVideoAd extends CallbackAdController
{
    @Override
    public void setup(Context context, String adPlatform, String adType, String adId, JSONObject adConfig, AdConfig controllerConfig) {
        super.setup(context, adPlatform, adType, adId, adConfig, controllerConfig);

        // A null adId is never registered, so such a controller gets no SDK events, and isLoaded
        // reports false for it.
        if (this.adId != null) {
            MoPubRewardedVideoManager.getInstance().registerListener(this.adId, this);
        }
    }

    @Override
    public boolean load() {
        if (super.load()) {
            // The load is refused before any request when the SDK is not initialised.
            if (!MoPub.isSdkInitialized()) {
                notifyLoadFailed("Mopub hadn't initialized");
                return false;
            }

            try {
                // load ad
                MoPubRewardedVideos.loadRewardedVideo(adId);

                // start load timer
                startLoadTimer(30);

                // True only means the request was issued; the manager delivers success or failure
                // later.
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

    @Override
    public void show() {
        super.show();

        if (isLoaded()) {
            // show ad
            MoPubRewardedVideos.showRewardedVideo(adId);

            // The show timer starts only after the show call has been made; a video that is not
            // ready becomes an immediate close instead.
            startShowTimer();
        } else {
            // ad is not ready
            onAdClosed();
        }
    }

    @Override
    public boolean isLoaded() {
        // Loaded state is refreshed from MoPub on every isLoaded call. A null adId counts as not
        // loaded.
        setLoaded(adId != null ? MoPubRewardedVideos.hasRewardedVideo(adId) : false);
        return super.isLoaded();
    }
}
