/*
 * Builds and owns the app's ad groups, indexed first by ad type and then by placement name. init
 * walks the ads JSON, creates the AdGroup subclass for each known type, has it load its
 * placement's config, and then swaps the finished map in. The show and load methods look up a
 * group by type and placement and act only when one exists. The notify methods fan activity
 * lifecycle events and results out to every group, in hash map iteration order.
 */
package com.android.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.client.AdConfig;
import com.android.sdk.base.AdGroup;
import com.android.sdk.base.BannerAd;
import com.android.sdk.base.InterstitialAdController;
import com.android.sdk.base.NativeBannerAdController;
import com.android.sdk.base.SplashAdController;
import com.android.sdk.base.VideoAdController;
import com.android.util.AppInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Holds the ad groups made from the config's "ads" section, which maps an ad type ("banner",
 * "interstitial", "native", "video", "splash") to its placements, each read by AdGroup.loadAds:
 * {"banner": {"default": {"cache": true, "ids": [{"platform": "admob", "id": "..."}]}}}.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Maps type to placement to group; only init assigns it, and always with a whole new map.
     */
    private HashMap<String, HashMap<String, AdGroup>> groups = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdManager() {
    }

    /**
     * A new config replaces all groups.
     */
    public void init(Context context, JSONObject ads) {
        // Built in a local map and assigned at the end, so the field never points at a half-filled
        // config.
        HashMap<String, HashMap<String, AdGroup>> groups = new HashMap<>();
        for (Iterator<String> types = ads.keys(); types.hasNext(); ) {
            String type = types.next();
            JSONObject placements = ads.optJSONObject(type);
            // A type whose value is not a JSON object is skipped and gets no entry at all.
            if (placements == null) {
                continue;
            }
            HashMap<String, AdGroup> byPlacement = new HashMap<>();
            for (Iterator<String> keys = placements.keys(); keys.hasNext(); ) {
                String placement = keys.next();
                JSONObject config = placements.optJSONObject(placement);
                // A group is kept only for a known type with an object config; for example
                // {"popup": {"a": {}}} leaves an empty placement map under "popup".
                AdGroup group = createGroup(type);
                if (group != null && config != null) {
                    group.loadAds(context, placement, config);
                    byPlacement.put(placement, group);
                }
            }
            groups.put(type, byPlacement);
        }
        this.groups = groups;
    }

    /**
     * Maps each of the five type keys to its group class; any other key returns null.
     */
    private static AdGroup createGroup(String type) {
        switch (type) {
            case "banner":
                return new BannerAd();
            case "interstitial":
                return new InterstitialAdController();
            case "native":
                return new NativeBannerAdController();
            case "video":
                return new VideoAdController();
            case "splash":
                return new SplashAdController();
            default:
                return null;
        }
    }

    private AdGroup getGroup(String type, String placement) {
        HashMap<String, AdGroup> byPlacement = groups.get(type);
        return byPlacement != null ? byPlacement.get(placement) : null;
    }

    public void showBanner(String placement, int position) {
        // The cast holds because createGroup only ever stores a BannerAd under "banner".
        BannerAd banner = (BannerAd) getGroup("banner", placement);
        if (banner != null) {
            banner.showBanner(position);
        }
    }

    public void destroyBanners() {
        // Calls a static method on BannerAd instead of a stored group, so no placement is
        // involved.
        BannerAd.closeBanner();
    }

    /**
     * Shows a ready interstitial; when none is ready (a load is then started) the listener hears
     * onAdUnavailable.
     */
    public void showInterstitial(String placement, AdConfig listener) {
        AdGroup group = getGroup("interstitial", placement);
        // An unknown placement and a group that is not ready both lead to onAdUnavailable; with a
        // null listener neither case reports anything.
        if (group != null && group.isAvailable()) {
            group.show(listener);
        } else if (listener != null) {
            listener.onAdUnavailable();
        }
    }

    /**
     * Removes the native ad on screen and loads the placement's next ads into its queue.
     */
    public void loadNative(String placement) {
        NativeBannerAdController group = (NativeBannerAdController) getGroup("native", placement);
        if (group != null) {
            // The on-screen native ad is removed only while AppInfo knows an activity; the new
            // load starts either way.
            if (AppInfo.getActivity() != null) {
                group.removeBanner();
            }
            group.start(null, false);
        }
    }

    /**
     * These four lifecycle hooks are empty; only pause, resume, destroy and activity results reach
     * the groups.
     */
    public void notifyStart() {
    }

    public void notifyStop() {
    }

    public void notifyRestart() {
    }

    public void notifyBackPressed() {
    }

    public void notifyPause() {
        for (HashMap<String, AdGroup> byPlacement : groups.values()) {
            for (AdGroup group : byPlacement.values()) {
                group.pause();
            }
        }
    }

    public void notifyResume(Activity activity) {
        // Each group is handed the resumed activity before resume is called on it.
        for (HashMap<String, AdGroup> byPlacement : groups.values()) {
            for (AdGroup group : byPlacement.values()) {
                group.setActivity(activity);
                group.resume();
            }
        }
    }

    public void notifyDestroy() {
        for (HashMap<String, AdGroup> byPlacement : groups.values()) {
            for (AdGroup group : byPlacement.values()) {
                group.destroy();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every group receives every result, whatever its request code.
        for (HashMap<String, AdGroup> byPlacement : groups.values()) {
            for (AdGroup group : byPlacement.values()) {
                group.dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
