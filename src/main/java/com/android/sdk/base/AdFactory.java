/*
 * Maps platform keys to ad classes for each ad format, and analytics provider keys to handler
 * classes, then builds instances by reflection. The private constructor fills the five maps once.
 * create picks the format map through getAdMap, looks up the platform, instantiates the class and
 * calls setup; createAnalysis does the same and calls init. Any failure is printed and gives a
 * null result, so callers must check for null. One shared instance is kept in INSTANCE.
 */
package com.android.sdk.base;

import android.content.Context;

import com.android.client.AdConfig;
import com.android.sdk.ads.AdMobBannerAd;
import com.android.sdk.ads.AdMobInterstitialFactory;
import com.android.sdk.ads.AdMobNativeAd;
import com.android.sdk.ads.AdMobPublisherBannerAd;
import com.android.sdk.ads.AdMobPublisherFactory;
import com.android.sdk.ads.AdMobPublisherNativeAd;
import com.android.sdk.ads.AdMobRewardedVideoAd;
import com.android.sdk.ads.AdMobPublisherRewardedVideoAd;
import com.android.sdk.ads.MoPubBannerAd;
import com.android.sdk.ads.MoPubInterstitialAd;
import com.android.sdk.ads.MoPubRewardedVideoAd;
import com.android.sdk.ads.UnityBannerAd;
import com.android.sdk.ads.UnityRewardedVideoAd;
import com.android.sdk.ads.UnityVideoAd;
import com.android.sdk.analytics.FacebookAnalyticsProvider;
import com.android.sdk.analytics.FirebaseAnalyticsProvider;
import com.android.sdk.analytics.GoogleAnalyticsProvider;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdFactory {
    /**
     * Built eagerly when the class loads and returned by getInstance; the private constructor
     * prevents any other instance.
     */
    static final AdFactory INSTANCE = new AdFactory();
    /**
     * Keys are the lowercase platform or provider strings that callers pass in. The maps are
     * filled only in the constructor.
     */
    private final HashMap<String, Class<? extends AnalysisHandler>> analysisHandlers = new HashMap();
    private final HashMap<String, Class<? extends BaseAd>> bannerAds = new HashMap();
    private final HashMap<String, Class<? extends BaseAd>> interstitialAds = new HashMap();
    private final HashMap<String, Class<? extends BaseAd>> nativeAds = new HashMap();
    private final HashMap<String, Class<? extends BaseAd>> videoAds = new HashMap();

    /**
     * admob and dfp have all four formats, but mopub and unity have no Native entry, so create
     * returns null for Native on those platforms. For unity, Interstitial resolves to
     * UnityVideoAd.
     */
    private AdFactory() {
        this.bannerAds.put("admob", AdMobBannerAd.class);
        this.interstitialAds.put("admob", AdMobInterstitialFactory.class);
        this.nativeAds.put("admob", AdMobNativeAd.class);
        this.videoAds.put("admob", AdMobRewardedVideoAd.class);
        this.bannerAds.put("dfp", AdMobPublisherBannerAd.class);
        this.interstitialAds.put("dfp", AdMobPublisherFactory.class);
        this.nativeAds.put("dfp", AdMobPublisherNativeAd.class);
        this.videoAds.put("dfp", AdMobPublisherRewardedVideoAd.class);
        this.bannerAds.put("mopub", MoPubBannerAd.class);
        this.interstitialAds.put("mopub", MoPubInterstitialAd.class);
        this.videoAds.put("mopub", MoPubRewardedVideoAd.class);
        this.bannerAds.put("unity", UnityBannerAd.class);
        this.interstitialAds.put("unity", UnityVideoAd.class);
        this.videoAds.put("unity", UnityRewardedVideoAd.class);
        this.analysisHandlers.put("facebook", FacebookAnalyticsProvider.class);
        this.analysisHandlers.put("google", GoogleAnalyticsProvider.class);
        this.analysisHandlers.put("firebase", FirebaseAnalyticsProvider.class);
    }

    /**
     * Needs an exact, case-sensitive name: Banner, Interstitial, Video or Native. The hash code
     * only narrows the choice and equals confirms it, so another string with the same hash still
     * falls to the default. Any other name, such as Splash or banner, gives null. A null adType
     * throws from hashCode, and create catches that.
     */
    private HashMap<String, Class<? extends BaseAd>> getAdMap(String adType) {
        char c = 65535;
        switch (adType.hashCode()) {
            case -1968751561:
                if (adType.equals("Native")) {
                    c = 3;
                    break;
                }
                break;
            case 82650203:
                if (adType.equals("Video")) {
                    c = 2;
                    break;
                }
                break;
            case 769047372:
                if (adType.equals("Interstitial")) {
                    c = 1;
                    break;
                }
                break;
            case 1982491468:
                if (adType.equals("Banner")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return this.bannerAds;
            case 1:
                return this.interstitialAds;
            case 2:
                return this.videoAds;
            case 3:
                return this.nativeAds;
            default:
                return null;
        }
    }

    /**
     * Example: create("Banner", ctx, "mopub", ...) takes bannerAds, finds MoPubBannerAd, builds it
     * and passes all the arguments to setup. An unknown format or platform returns null without
     * output. A class with no usable no-argument constructor, a throwing setup or a null adType is
     * caught and printed, and the call returns null, so a half-configured ad is never handed out.
     */
    public BaseAd create(String adType, Context context, String platform, String key, JSONObject adjson, AdConfig pre) {
        try {
            HashMap<String, Class<? extends BaseAd>> adMap = getAdMap(adType);
            if (adMap != null) {
                Class<? extends BaseAd> adClass = adMap.get(platform);
                if (adClass != null) {
                    BaseAd ad = adClass.newInstance();
                    ad.setup(context, platform, adType, key, adjson, pre);
                    return ad;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The only keys are facebook, google and firebase; any other key gives null. tracking goes to
     * init, which reads from it, so a null tracking fails inside init, is caught and printed, and
     * the method returns null.
     */
    public AnalysisHandler createAnalysis(Context context, String key, JSONObject tracking) {
        try {
            Class<? extends AnalysisHandler> handlerClass = this.analysisHandlers.get(key);
            if (handlerClass != null) {
                AnalysisHandler handler = handlerClass.newInstance();
                handler.init(context, key, tracking);
                return handler;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AdFactory getInstance() {
        return INSTANCE;
    }
}
