/*
 * Loads and shows a rewarded video through the rewarded instance from MobileAds. This class is its
 * own listener, turning the video callbacks into the base controller's load, show, close, click
 * and reward events. Readiness is kept in the static isRewardedReady, so every instance reads and
 * writes the same flag. A loaded video sets it, and a show, a failed show, a failed load or
 * destroyAd clears it. setup must run first, because it is where rewardedVideoAd is obtained.
 */
package com.android.sdk.ads;

import android.app.Activity;
import android.content.Context;

import com.android.client.AdConfig;
import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.CallbackAdController;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONObject;

public class AdMobRewardedVideoAd extends CallbackAdController implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void setup(Context context, String adId, String adSize, String adType, JSONObject adExtra, AdConfig adConfig) {

        super.setup(context, adId, adSize, adType, adExtra, adConfig);
        // Obtained only here, so calling load, show, reset or the lifecycle hooks before setup
        // hits a null field.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    }

    @Override
    public boolean load() {

        if (super.load()) {
            try {

                // The listener is set again on each load and each show, always to this instance.
                rewardedVideoAd.setRewardedVideoAdListener(this);
                rewardedVideoAd.loadAd(adId, AdRequestFactory.createAdRequest());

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

        if (this.isLoaded()) {

            // The listener is reattached before showing, so the callbacks below handle this
            // display.
            rewardedVideoAd.setRewardedVideoAdListener(this);
            rewardedVideoAd.show();

            // The show timer starts right after show() is called, not when the video opens.
            startShowTimer();

        } else {

            // Nothing is loaded: the show fails.
            this.onAdShowFailed();
        }
    }

    @Override
    public boolean isLoaded() {

        // Reads the shared static flag, so any instance reports a video as loaded once one has
        // been marked ready.
        return isRewardedReady;
    }

    // Shared by all instances: set once a rewarded video has loaded
    static boolean isRewardedReady;

    @Override
    public void reset() {

        super.reset();

        // The SDK instance is destroyed after the base reset, using the context given to setup.
        rewardedVideoAd.destroy(context);
    }

    @Override
    public void onActivityCreated(Activity activity) {

        super.onActivityCreated(activity);

        // The new activity is passed to the SDK's resume.
        rewardedVideoAd.resume(activity);
    }

    @Override
    public void onPause() {

        super.onPause();
        // The SDK pause uses the context given to setup, not an activity.
        rewardedVideoAd.pause(context);
    }

    @Override
    public void destroyAd() {

        // The flag is cleared before the base destroyAd runs.
        isRewardedReady = false;

        super.destroyAd();
    }


    @Override
    public void onShow() {

        // Clearing the flag before onShow means isLoaded is false for the rest of this show and
        // for every instance.
        isRewardedReady = false;
        super.onShow();
    }

    @Override
    public void onAdShowFailed() {

        isRewardedReady = false;
        super.onAdShowFailed();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The flag is set before onLoaded, so isLoaded is already true for anything that runs
        // there.
        isRewardedReady = true;
        this.onLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {

        // Opening the video counts as the show, and onShow clears the ready flag.
        this.onShow();
    }

    /**
     * The start of the video is not reported.
     */
    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        this.onAdClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // A granted reward only calls onReward(false); the reward item is not passed on.
        this.onReward(false);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

        // Leaving the app is reported as a click.
        this.onAdClicked();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        // A failed load clears the shared flag, even if another instance had a video ready.
        isRewardedReady = false;
        this.notifyLoadFailed(i + "");
    }

    /**
     * Completion is not reported separately; the reward comes through onRewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {

    }
}
