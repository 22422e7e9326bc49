// Stand-in for Google Mobile Ads: the rewarded video, whose show plays through to the reward at once.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Loads ignore the unit id and request and report either success or the error code in
 * MobileAds.failLoadsWith; unlike the real ad, show plays no video and grants the reward at once,
 * and pause and resume do nothing.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        load();
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        load();
    }

    /** Answers on the main thread: onRewardedVideoAdLoaded, or MobileAds.failLoadsWith. */
    private void load() {
        final Integer error = MobileAds.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(error);
                }
            }
        });
    }

    /** A loaded video is used up by its show: opened, started, completed, rewarded, closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem());
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
