/*
 * Drives the Google Mobile Ads rewarded-video singleton as a callback-style controller. setup
 * fetches the instance, and the later load, show and lifecycle methods all reuse it. This class is
 * the SDK listener and maps each SDK event to a base-controller callback. Readiness is kept in the
 * static AdMobRewardedVideoAd.isRewardedReady flag. Load success sets it; load failure, close,
 * show failure and destroy clear it. Because the flag is static, every holder of it sees the same
 * value.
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

public class AdMobPublisherRewardedVideoAd extends CallbackAdController implements RewardedVideoAdListener
{
    /**
     * The SDK singleton for the context given to setup; it is null until setup runs.
     */
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void setup(Context context, String adPlatform, String adType, String adId, JSONObject adConfig, AdConfig controllerConfig) {
        super.setup(context, adPlatform, adType, adId, adConfig, controllerConfig);

        // The instance is fetched in setup, so setup must run before load, show, reset,
        // onPause or onActivityCreated, which all dereference it.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    }

    @Override
    public boolean load() {
        if (super.load()) {
            try {
                // load ad
                rewardedVideoAd.setRewardedVideoAdListener(this);
                // The listener is attached again before each load and each show, so events reach
                // this controller even if it was replaced in the meantime.
                rewardedVideoAd.loadAd(adId, AdRequestFactory.createPublisherAdRequest());

                // True means the request was sent; onRewardedVideoAdLoaded or
                // onRewardedVideoAdFailedToLoad reports the result.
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

        // Readiness comes from the static flag, not from a query to the SDK.
        if (isLoaded()) {
            // show ad
            rewardedVideoAd.setRewardedVideoAdListener(this);
            rewardedVideoAd.show();

            // start show timer
            startShowTimer();
        } else {
            // ad is not ready or expired
            onAdClosed();
        }
    }

    @Override
    public boolean isLoaded() {
        // A fresh instance reports true when any earlier load set the shared flag and no close,
        // failure or destroy has cleared it since.
        return AdMobRewardedVideoAd.isRewardedReady;
    }

    @Override
    public void reset() {
        super.reset();
        // The base reset runs first, then the SDK instance is destroyed with the setup context.
        rewardedVideoAd.destroy(context);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        super.onActivityCreated(activity);
        rewardedVideoAd.resume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedVideoAd.pause(context);
    }

    @Override
    public void destroyAd() {
        // The flag is cleared before the base teardown, so isLoaded is already false while
        // destroyAd runs.
        AdMobRewardedVideoAd.isRewardedReady = false;
        super.destroyAd();
    }

    @Override
    public void onAdClosed() {
        AdMobRewardedVideoAd.isRewardedReady = false;
        super.onAdClosed();
    }

    @Override
    public void onAdShowFailed() {
        AdMobRewardedVideoAd.isRewardedReady = false;
        super.onAdShowFailed();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AdMobRewardedVideoAd.isRewardedReady = true;
        // The flag is set before onLoaded, so isLoaded returns true by the time the base class
        // reacts.
        onLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        onShow();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Routed through onAdClosed so that an SDK close also clears the ready flag.
        onAdClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Earning the reward is signalled to the base class only as onReward(false).
        onReward(false);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the app for the ad counts as a click.
        onAdClicked();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        AdMobRewardedVideoAd.isRewardedReady = false;
        // The integer error code becomes the failure text, for example "0".
        notifyLoadFailed("" + i);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
