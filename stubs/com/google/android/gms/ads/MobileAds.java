// Stand-in for Google Mobile Ads: start-up, the rewarded video instance, and the tests' failure switch.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /**
     * Set by a test: while not null, every Google ad load fails with this error code
     * (e.g. 3, no fill). Null: loads succeed.
     */
    public static Integer failLoadsWith;

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
