/*
 * A single MoPub rewarded-video listener that sends SDK events on to controllers by ad unit id.
 * The instance is created when the class is first used, and its constructor installs it as the
 * MoPubRewardedVideos listener; the first getInstance call, from MoPubRewardedVideoAd.setup, is
 * what hooks it up. Each per-unit callback looks up the registered controller and drops the event
 * when the map is not built yet or the id is unknown.
 */
package com.android.sdk.ads;

import com.android.sdk.base.BaseAd;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.Set;

public final class MoPubRewardedVideoManager implements MoPubRewardedVideoListener
{
    private static final MoPubRewardedVideoManager INSTANCE = new MoPubRewardedVideoManager();

    /**
     * Ad unit id to controller. It is null until the first registration and is built lazily.
     */
    private HashMap<String, BaseAd> adListeners;

    public static MoPubRewardedVideoManager getInstance() {
        return INSTANCE;
    }

    private MoPubRewardedVideoManager() {
        // Runs once, when INSTANCE is created.
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    public void registerListener(String adUnitId, BaseAd controller) {
        if (adListeners == null) {
            adListeners = new HashMap<>();
        }

        // Registering the same id again replaces the earlier controller, so the last registration
        // gets the events.
        adListeners.put(adUnitId, controller);
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        if (adListeners != null) {
            BaseAd controller = adListeners.get(adUnitId);
            if (controller != null) {
                controller.onLoaded();
            }
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode moPubErrorCode) {
        if (adListeners != null) {
            BaseAd controller = adListeners.get(adUnitId);
            if (controller != null) {
                // The error code's string form becomes the failure text.
                controller.notifyLoadFailed(moPubErrorCode.toString());
            }
        }
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        if (adListeners != null) {
            BaseAd controller = adListeners.get(adUnitId);
            if (controller != null) {
                // Playback starting is reported to the controller as its show event.
                controller.onShow();
            }
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode moPubErrorCode) {
        if (adListeners != null) {
            BaseAd controller = adListeners.get(adUnitId);
            if (controller != null) {
                // A playback error becomes a show failure, not a load failure.
                controller.notifyShowFailed(moPubErrorCode.toString());
            }
        }
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        if (adListeners != null) {
            BaseAd controller = adListeners.get(adUnitId);
            if (controller != null) {
                controller.onAdClicked();
            }
        }
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        if (adListeners != null) {
            BaseAd controller = adListeners.get(adUnitId);
            if (controller != null) {
                controller.onAdClosed();
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> set, MoPubReward moPubReward) {
        // A completion may name several ad units. Each registered controller gets
        // onReward(false) as its reward signal, and unknown ids are skipped.
        if (adListeners != null) {
            // For example, a completion naming units A and B with only A registered rewards A and
            // skips B.
            for (String key : set) {
                BaseAd controller = adListeners.get(key);
                if (controller != null) {
                    controller.onReward(false);
                }
            }
        }
    }
}
