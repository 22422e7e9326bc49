// Stand-in for the MoPub SDK: rewarded videos per ad unit, whose show plays through to the reward at once.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /** Answers on the main thread: onRewardedVideoLoadSuccess, or MoPub.failLoadsWith. */
    public static void loadRewardedVideo(final String adUnitId) {
        final MoPubErrorCode error = MoPub.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded.add(adUnitId);
                } else {
                    loaded.remove(adUnitId);
                }
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                } else {
                    listener.onRewardedVideoLoadFailure(adUnitId, error);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    /** A loaded video is used up by its show: started, completed with the reward, closed. */
    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoStarted(adUnitId);
                    listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                    listener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}
