/*
 * Static entry point that ties an activity's lifecycle to the ad, analytics, alarm and download
 * services. onCreate stores a Holder and prepares app info, then calls initialize. initialize
 * loads a JSON config once, either from the disk cache or from the "cf" text after an app update.
 * applyConfig then hands each section to AdMob, MoPub, the downloader, AdManager, AdDispatcher and
 * an optional payment handler. Unity and MoPub app ids are parked in static fields by applyConfig
 * and consumed by onCreate once an activity exists. Later lifecycle calls forward to AdManager,
 * and most ad calls first require AppInfo to hold a context.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.alarm.AlarmManager;
import com.android.sdk.ads.UnityAdsManager;
import com.android.sdk.analytics.AdDispatcher;
import com.android.sdk.ads.AdManager;
import com.android.sdk.callback.ConfigCallback;
import com.android.sdk.download.ApkDownloader;
import com.android.sdk.download.SdkSettings;
import com.android.sdk.util.RemoteConfigManager;
import com.android.sdk.util.SdkUtils;
import com.android.util.AppInfo;
import com.android.util.DiskCache;
import com.android.util.EventCenter;
import com.android.util.ImmersiveHelper;
import com.android.util.Logger;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {

    public static boolean initialized;

    /**
     * A new instance is built from paymentClass on each applyConfig call that runs while
     * paymentClass is set.
     */
    private static ConfigCallback paymentHandler;
    /**
     * In-memory config; null means not loaded yet or the last initialize failed, and initialize
     * only does work while it is null.
     */
    private static JSONObject config;
    /**
     * Holder from the latest onCreate; initialize creates an empty one if none exists, and its
     * adConfig goes to the payment handler.
     */
    private static Holder listener;
    /**
     * Set from init.unity.appid by applyConfig and cleared once onCreate has started Unity with
     * it.
     */
    private static String unityAppId;
    /**
     * Set from init.mopub.appid by applyConfig and cleared after onCreate re-initializes MoPub
     * with the activity, so that happens at most once per stored id.
     */
    private static String mopubAppId;

    /**
     * When non-null, applyConfig instantiates this by reflection, so it needs an accessible
     * no-argument constructor.
     */
    private static Class<? extends ConfigCallback> paymentClass;

    public static void onCreate(final Activity activity) {
        // The fresh Holder has a null callback, so the callback step at the end of onCreate is
        // skipped.
        onCreate(activity, new Holder());
    }

    public static void onCreate(final Activity activity, Holder listener) {
        Logger.debug(activity.getLocalClassName() + " onCreate!");

        // Stored before initialize so that initialize keeps this Holder instead of creating one,
        // and its adConfig reaches the payment handler.
        SdkManager.listener = listener;

        ImmersiveHelper.setImmersiveMode(activity);

        // The logger is re-initialized only when the intent carries a "debug" extra; otherwise its
        // current state is kept.
        if (activity.getIntent().hasExtra("debug")) {
            Logger.init(activity, activity.getIntent().getBooleanExtra("debug", false));
        }

        AppInfo.init(activity, "android", ".cache");

        // A no-op once config is loaded, so recreating the activity does not reapply the config.
        initialize(activity);

        AlarmManager.startAlarmService(activity);

        MoPub.onCreate(activity);

        // applyConfig already started MoPub with the application context; this second call uses
        // the activity, has no listener, and runs only while MoPub reports it is not yet
        // initialized.
        if (mopubAppId != null && !MoPub.isSdkInitialized()) {
            MoPub.initializeSdk(activity, new SdkConfiguration.Builder(mopubAppId)
                    .withLogLevel(MoPubLog.LogLevel.DEBUG)
                    .build(), null);
            Logger.debug("mopub initialize activity : " + mopubAppId);
            mopubAppId = null;
        }

        // Unity is started only here, because applyConfig merely records its id; UnityAdsManager
        // receives its callbacks.
        if (unityAppId != null && !UnityAds.isInitialized()) {
            UnityMonetization.initialize(activity, unityAppId, UnityAdsManager.getInstance());
            Logger.debug("unity initialize : " + unityAppId);
            unityAppId = null;
        }

        // The callback gets onError with an empty message and then onComplete, and is cleared so
        // it fires only on the first onCreate that carries this Holder.
        if (listener != null && listener.callback != null) {
            listener.callback.onError("");
            listener.callback.onComplete();
            listener.callback = null;
        }
    }

    /**
     * Any Throwable, including the Error raised when no config could be parsed, is printed and
     * resets config to null, so the next call retries from scratch.
     */
    public static void initialize(Context context) {
        try {
            if (config == null) {
                AppInfo.init(context, "android", ".cache");
                AppInfo.setAppId(0);

                if (listener == null) {
                    listener = new Holder();
                }

                config = loadConfig(context);
                if (config != null) {
                    SdkUtils.requestStoragePermissions(AppInfo.getActivity());

                    applyConfig(config);

                    // Runs after applyConfig so remote-config defaults come from the same JSON
                    // that configured the SDKs.
                    RemoteConfigManager.getInstance().loadDefaults(config);

                    // A missing or non-positive FIRST_OPEN value counts as the first launch, so
                    // app_first_open fires once while that stored timestamp remains.
                    if (DiskCache.getInstance().getLong("FIRST_OPEN", 0L) <= 0L) {
                        DiskCache.getInstance().put("FIRST_OPEN", System.currentTimeMillis());
                        AdDispatcher.getInstance().dispatchEvent("app_first_open");
                    }

                    // Dispatched on every successful initialize, unlike the first-open event.
                    AdDispatcher.getInstance().dispatchEvent("sdk_app_open");
                } else {
                    // Caught below, which leaves config null.
                    throw new Error("Initialize config failure!");
                }
                Logger.debug(context + " onCreate!");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            config = null;
        }
    }

    /**
     * Missing sections are simply skipped. An exception stops the remaining steps, but whatever
     * was already applied stays in effect. Because the method is public, a newer config can be
     * applied later.
     */
    public static void applyConfig(JSONObject config) {


        if (config != null) {
            try {
                // Saved first, so the config is cached and in memory even if a later step throws.
                saveConfig(config);

                // A config without "ver" is recorded as version 0.
                int version = config.optInt("ver", 0);
                SdkSettings.getInstance().setConfigVersion(version);
                Logger.debug("save config version : " + version);

                Context context = AppInfo.getContext();
                JSONObject init = config.optJSONObject("init");
                if (init != null) {
                    JSONObject am = init.optJSONObject("admob");
                    // With {"init":{"admob":{"appid":X}}} MobileAds gets X; with an empty admob
                    // object or no admob section it is initialized without an id. With no "init"
                    // section it is not initialized at all.
                    if (am != null) {
                        String admobId = am.optString("appid", null);
                        if (admobId == null) {
                            MobileAds.initialize(context);
                        } else {
                            MobileAds.initialize(context, admobId);
                        }
                    } else {
                        MobileAds.initialize(context);
                    }

                    JSONObject unity = init.optJSONObject("unity");
                    if (unity != null) {
                        unityAppId = unity.optString("appid", null);
                    }
                    JSONObject mopub = init.optJSONObject("mopub");
                    if (mopub != null) {
                        mopubAppId = mopub.optString("appid", null);

                        // Initialized here with the application context; the listener fires
                        // asynchronously once MoPub finishes.
                        MoPub.initializeSdk(context, new SdkConfiguration.Builder(mopubAppId)
                                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                                .build(), new SdkInitializationListener() {
                            @Override
                            public void onInitializationFinished() {
                                Logger.debug("mopub has initialized!");
                                EventCenter.getInstance().dispatch(2, new Object[0]);
                            }
                        });

                        Logger.debug("mopub initialize : " + mopubAppId);
                    }
                }

                JSONObject download = config.optJSONObject("download");
                if (download != null) {
                    ApkDownloader.getInstance().updateConfig(context, download);
                }

                JSONObject ads = config.optJSONObject("ads");
                if (ads != null) {
                    AdManager.getInstance().init(context, ads);
                }

                JSONArray analyse = config.optJSONArray("analyse");
                if (analyse != null) {
                    AdDispatcher.getInstance().init(context, analyse);
                }

                if (paymentClass != null) {
                    // Replaces any previous handler and gives it the "payment" section, which is
                    // null when absent, plus the Holder's adConfig.
                    paymentHandler = paymentClass.newInstance();
                    paymentHandler.onConfigReceived(context, config.optJSONObject("payment"), listener.adConfig);
                }

                Logger.debug(context + " initialize!");
            } catch (Throwable t) {
                t.printStackTrace();
                Logger.debug(t.getLocalizedMessage());
            }
        }
    }

    /**
     * Writes the JSON string under _CONFIG_, which loadConfig reads back on later launches of the
     * same app version.
     */
    private static void saveConfig(JSONObject config) {
        if (config != null) {
            SdkManager.config = config;

            DiskCache.getInstance().put("_CONFIG_",
                    SdkManager.config.toString());
        }
    }

    /**
     * Returns the in-memory config when set. Otherwise it picks a source by version code and
     * parses it. A parse failure leaves config null, which initialize turns into an Error.
     */
    private static JSONObject loadConfig(final Context context) {
        if (config == null) {
            String result = null;

            // After an app update the cached config is ignored and "cf" is read instead.
            int newVersion = AppInfo.getInstance().versionCode;
            int oldVersion = DiskCache.getInstance().getInt("_VERSION_", 0);
            // Example: versionCode 5 with 4 stored writes 5 and goes to "cf"; with 5 stored it
            // uses _CONFIG_ and falls back to "cf" only if nothing is cached.
            if (newVersion > oldVersion) {
                DiskCache.getInstance().put("_VERSION_", newVersion);
            } else {
                result = DiskCache.getInstance().getString("_CONFIG_", null);
            }

            if (result == null) {
                result = DiskCache.getInstance().readText("cf", true, false);
            }

            try {
                config = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return config;
    }

    /**
     * Most ad calls below are ignored until AppInfo holds a context.
     */
    private static boolean isReady() {
        return AppInfo.getContext() != null;
    }

    public static void onStart() {
        AdManager.getInstance().notifyStart();
    }

    public static void onStop() {
        AdManager.getInstance().notifyStop();
    }

    public static void onPause() {
        // The log needs a registered activity, but AdManager is notified either way.
        Activity activity = AppInfo.getActivity();
        if (activity != null) {
            Logger.debug(activity + " onPause!");
        }
        AdManager.getInstance().notifyPause();
    }

    public static void onResume(Activity activity) {
        // A null activity skips everything, including the AdManager notification.
        if (activity != null) {
            Logger.debug(activity + " onResume!");

            ImmersiveHelper.setImmersiveMode(activity);
            // Registered so that later AppInfo.getActivity calls, such as the one in onPause, see
            // the resumed activity.
            AppInfo.setActivity(activity);

            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            AdManager.getInstance().notifyResume(activity);
            AdDispatcher.getInstance().dispatchActivity(activity);

            AlarmManager.startAlarmService(activity);
        }
    }

    public static void onPostResume() {
        // Forwarded to AdManager as a restart notification.
        AdManager.getInstance().notifyRestart();
    }

    public static void onLowMemory() {

    }

    public static void onBackPressed() {

    }

    public static void onRestart() {
        // Forwarded to AdManager as a back-press notification.
        AdManager.getInstance().notifyBackPressed();
    }

    public static void onDestroy() {
        if (AppInfo.getActivity() != null) {
            Logger.debug(AppInfo.getActivity() + " onDestroy!");
        }
        AdManager.getInstance().notifyDestroy();
    }

    public static void onLog(final String tag, final String msg) {
    }

    public static void onNewIntent() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppInfo.getActivity() != null) {
            Logger.debug(AppInfo.getActivity() + " onActivityResult!");
        }
        // Forwarded regardless of whether an activity is registered.
        AdManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both fields are package-private and default to null; onCreate consumes callback once, and
     * adConfig is passed to the payment handler.
     */
    public static class Holder {
        ActionListener callback;
        Settings adConfig;

    }

    /**
     * Ignores adType and shows a banner in the "default" slot at the given location.
     */
    public static void loadAd(String adType, int location) {
        if (isReady()) {
            AdManager.getInstance().showBanner("default", location);
        }
    }

    /**
     * Ignores adType and destroys all banners.
     */
    public static void showAd(String adType) {
        if (isReady()) {
            AdManager.getInstance().destroyBanners();
        }
    }

    /**
     * When not ready, a non-null adConfig is told onAdUnavailable; otherwise an interstitial is
     * shown from the "default" slot.
     */
    public static void showAd(final String adType, AdConfig adConfig) {
        if (isReady()) {
            AdManager.getInstance().showInterstitial("default", adConfig);
        } else if (adConfig != null) {
            adConfig.onAdUnavailable();
        }
    }

    public static void showInterstitial(String adType) {
        // Passing null makes the not-ready case silent.
        showAd(adType, null);
    }

    public static void hideAd(String adType) {
        // Starts loading the "default" native ad and, unlike the methods above, does not check
        // isReady.
        AdManager.getInstance().loadNative("default");
    }
}
