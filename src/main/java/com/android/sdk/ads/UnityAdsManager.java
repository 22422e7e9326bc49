/*
 * A single Unity Ads listener that sends video and banner events to controllers by placement id.
 * Its constructor installs it as both the UnityAds and the UnityBanners listener, so it starts
 * receiving events once getInstance first runs from a Unity controller's setup. Video and banner
 * controllers sit in separate, lazily built maps. Events that carry a placement go to one
 * controller, while onUnityAdsError and onUnityBannerError carry none and are sent to every
 * controller in the matching map. Monetization, services, ready and unload callbacks are received
 * but not acted on.
 */
package com.android.sdk.ads;

import android.view.View;

import com.android.sdk.base.AutoRefreshAdController;
import com.android.sdk.base.BaseAd;
import com.android.util.Logger;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Collection;
import java.util.HashMap;

public final class UnityAdsManager implements IUnityAdsExtendedListener, IUnityBannerListener, IUnityMonetizationListener {

    private static final UnityAdsManager INSTANCE = new UnityAdsManager();

    /**
     * Placement id to video or rewarded controller; registering the same id again replaces the
     * earlier one.
     */
    private HashMap<String, BaseAd> videoListeners;
    /**
     * Banner controllers are typed AutoRefreshAdController because banner loads must hand them
     * their view through setView.
     */
    private HashMap<String, AutoRefreshAdController> bannerListeners;


    public static UnityAdsManager getInstance() {
        return INSTANCE;
    }

    private UnityAdsManager() {
        UnityAds.setListener(this);
        UnityBanners.setBannerListener(this);
    }

    public void registerVideoListener(String adUnitId, BaseAd controller) {
        if (videoListeners == null) {
            videoListeners = new HashMap<>();
        }

        videoListeners.put(adUnitId, controller);
    }

    public void registerBannerListener(String adUnitId, AutoRefreshAdController controller) {
        if (bannerListeners == null) {
            bannerListeners = new HashMap<>();
        }

        bannerListeners.put(adUnitId, controller);
    }

    /**
     * Readiness is reported through onUnityAdsPlacementStateChanged with READY, so this callback
     * does nothing.
     */
    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (videoListeners != null) {
            BaseAd controller = videoListeners.get(placementId);
            if (controller != null) {
                // The start of playback is the controller's show event.
                controller.onShow();
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (videoListeners != null) {
            BaseAd controller = videoListeners.get(placementId);
            if (controller != null) {
                // ERROR calls onAdClosed. Any other finish state calls onReward(false), but
                // only on controllers whose ad type is "video" (ignoring case). Both paths then
                // call onAdClosed.
                switch (finishState) {
                    case ERROR:
                        controller.onAdClosed();
                        break;
                    default:
                        // rewarded event
                        if (controller.getAdType().equalsIgnoreCase("video")) {
                            // For example, a controller set up with ad type "Video" is rewarded,
                            // but one with type "interstitial" only gets the close. getAdType must
                            // not be null here.
                            controller.onReward(false);
                        }
                        break;
                }

                // close ad
                controller.onAdClosed();
            }
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        if (videoListeners != null) {
            BaseAd controller = videoListeners.get(placementId);
            if (controller != null) {
                // Only newState matters. READY means loaded, three states map to load failures
                // with fixed texts, and any other state leaves the controller untouched.
                switch (newState) {
                    case READY:
                        controller.onLoaded();
                        break;
                    case NO_FILL:
                        controller.notifyLoadFailed("no fill");
                        break;
                    case DISABLED:
                        controller.notifyLoadFailed("disabled");
                        break;
                    case NOT_AVAILABLE:
                        controller.notifyLoadFailed("not available");
                        break;
                }
            }
        }
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        if (videoListeners != null) {
            BaseAd controller = videoListeners.get(placementId);
            if (controller != null) {
                controller.onAdClicked();
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // The message is logged before it is broadcast.
        Logger.debug("unity ads error : " + message);
        if (videoListeners != null) {
            Collection<BaseAd> collection = videoListeners.values();
            for (BaseAd c : collection) {
                // For example, with two placements registered, one SHOW_ERROR reports a show
                // failure on both; every other error kind reports a load failure on every video
                // controller.
                switch (unityAdsError) {
                    case SHOW_ERROR:
                        c.notifyShowFailed(message);
                        break;
                    default:
                        c.notifyLoadFailed(message);
                        break;
                }
            }
        }
    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        if (bannerListeners != null) {
            AutoRefreshAdController controller = bannerListeners.get(placementId);
            if (controller != null) {
                // The view is set before onLoaded, so the controller already has it when it
                // reacts to the load.
                controller.setView(view);
                // The view is stored before onLoaded runs.
                controller.onLoaded();
            }
        }
    }

    /**
     * A banner unload is ignored and triggers no controller callback.
     */
    @Override
    public void onUnityBannerUnloaded(String placementId) {

    }

    @Override
    public void onUnityBannerShow(String placementId) {
        if (bannerListeners != null) {
            AutoRefreshAdController controller = bannerListeners.get(placementId);
            if (controller != null) {
                controller.onShow();
            }
        }
    }

    @Override
    public void onUnityBannerClick(String placementId) {
        if (bannerListeners != null) {
            AutoRefreshAdController controller = bannerListeners.get(placementId);
            if (controller != null) {
                controller.onAdClicked();
            }
        }
    }

    @Override
    public void onUnityBannerHide(String placementId) {
        if (bannerListeners != null) {
            AutoRefreshAdController controller = bannerListeners.get(placementId);
            if (controller != null) {
                // Hiding a banner is reported as the ad closing.
                controller.onAdClosed();
            }
        }
    }

    @Override
    public void onUnityBannerError(String message) {
        Logger.debug("unity banner error : " + message);
        if (bannerListeners != null) {
            Collection<AutoRefreshAdController> collection = bannerListeners.values();
            for (AutoRefreshAdController c : collection) {
                // With no placement in the error, every registered banner controller is told that
                // its load failed.
                c.notifyLoadFailed(message);
            }
        }
    }

    /**
     * Unity services errors are ignored here; only the ads and banner error callbacks report
     * failures.
     */
    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String message) {

    }

    /**
     * Monetization placement-content events are received but not acted on.
     */
    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {

    }

    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState oldState, UnityMonetization.PlacementContentState newState) {

    }
}
