/*
 * Exercises the ad and analytics manager end to end under Robolectric. Each test applies a JSON
 * config and lets the main looper run so placements can load. Most then call loadAd, showAd or
 * hideAd and check the views added to the activity's window, the events a listener records, or the
 * analytics records. Reflection reaches the manager's private config and the ad manager's groups
 * map, so the tests depend on those field names and on the map being keyed first by type, then by
 * placement. The setup step clears the app context and config so state from an earlier test does
 * not carry over.
 */
package com.android.client;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sdk.callback.ActivityListener;
import com.android.sdk.R;
import com.android.sdk.ads.AdMobNativeAdView;
import com.android.sdk.ads.AdManager;
import com.android.sdk.base.AdGroup;
import com.android.sdk.base.QueuedAdController;
import com.android.sdk.download.NativeInterAdActivity;
import com.android.util.AppInfo;
import com.android.util.DiskCache;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {

    /**
     * The screen the SDK starts on. Banners are added to its window's decor view, and full-screen
     * ads are launched from it.
     */
    private Activity activity;

    /** Records the plain hooks under the events BaseAd reports through them. */
    static class Listener extends AdConfig {
        /**
         * Hook names in the order BaseAd called them.
         */
        final List<String> events = new ArrayList<>();
        @Override public void onAdShown() { events.add("show"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdRewarded(boolean completed) { events.add("reward"); }
        @Override public void onAdShowFailed() { events.add("show failed"); }
        @Override public void onAdUnavailable() { events.add("unavailable"); }
    }

    /** Records the events with the network each came from. */
    static class Reporter extends EventReporter {
        /**
         * Each entry joins the event and its platform, such as "show dfp".
         */
        final List<String> events = new ArrayList<>();
        @Override public void onAdShown(String placement, String type, String platform) { events.add("show " + platform); }
        @Override public void onAdClosed(String placement, String type, String platform) { events.add("closed " + platform); }
        @Override public void onAdLoadFailed(String placement, String type, String platform) { events.add("load failed " + platform); }
        @Override public void onAdShowFailed(String placement, String type, String platform) { events.add("show failed " + platform); }
        @Override public void onAdUnavailable() { events.add("unavailable"); }
    }

    @Before
    public void startApp() throws Exception {
        // Each test is a fresh process: SDK singletons start over.
        AppInfo.getInstance().appContext = null;
        // Clears the private config through reflection so no earlier test's config is used.
        setConfig(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.onCreate(activity);
        // onCreate and then onResume, the order a starting screen goes through.
        SdkManager.onResume(activity);
    }

    private static void setConfig(JSONObject config) throws Exception {
        // config is a private static field, which is why the target passed to set is null.
        Field field = SdkManager.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(null, config);
    }

    @SuppressWarnings("unchecked")
    private static AdGroup group(String type, String placement) throws Exception {
        Field field = AdManager.class.getDeclaredField("groups");
        field.setAccessible(true);
        // groups maps ad type to placement to AdGroup. A type missing from the config gives a
        // NullPointerException here.
        return ((HashMap<String, HashMap<String, AdGroup>>) field.get(AdManager.getInstance())).get(type).get(placement);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running ad loads and delayed posts that fall due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A config whose "ads" section holds one placement "default" of the given type. */
    private static JSONObject ads(String type, String placement) throws Exception {
        // Example: ads("banner", "{...}") gives {"ads":{"banner":{"default":{...}}}}.
        return new JSONObject("{\"ads\":{\"" + type + "\":{\"default\":" + placement + "}}}");
    }

    @Test
    public void loadAdShowsBannerAtPositionAndShowAdRemovesIt() throws Exception {
        SdkManager.applyConfig(ads("banner", "{\"cache\":true,\"ids\":[{\"platform\":\"admob\",\"id\":\"b1\"}]}"));
        // With cache set to true, the placement starts loading once the config is applied, and
        // three seconds let the load finish.
        idle(3);

        // Position 4 is expected to put the holder at the bottom, centred horizontally.
        SdkManager.loadAd("banner", 4);
        idle(1);
        View holder = activity.getWindow().getDecorView().findViewWithTag("banner");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) holder.getLayoutParams()).gravity);
        View banner = ((ViewGroup) holder).getChildAt(0);
        // The loaded admob banner's view shows the text "Ad".
        assertEquals("Ad", ((TextView) banner).getText().toString());

        SdkManager.showAd("banner");
        // A request right after, with no banner ready, does not stop the close.
        SdkManager.loadAd("banner", 4);
        idle(1);
        // The banner is detached from its holder, so the close went through despite the second
        // loadAd.
        assertNull(banner.getParent());
    }

    @Test
    public void unityBannerLoadedInTimeStaysReady() throws Exception {
        SdkManager.applyConfig(new JSONObject("{\"init\":{\"unity\":{\"appid\":\"u\"}}}"));
        SdkManager.onCreate(activity);
        SdkManager.applyConfig(ads("banner", "{\"cache\":true,\"ids\":[{\"platform\":\"unity\",\"id\":\"banner\"}]}"));
        // Three seconds for the load to finish.
        idle(3);
        // Past the ten seconds a load may take, the loaded banner still shows.
        idle(10);
        SdkManager.loadAd("banner", 4);
        idle(1);
        assertEquals("Ad", ((TextView) ((ViewGroup) activity.getWindow().getDecorView().findViewWithTag("banner")).getChildAt(0)).getText().toString());
    }

    @Test
    public void moPubBannerShowsAgainAfterItsFirstShow() throws Exception {
        JSONObject config = ads("banner", "{\"cache\":true,\"ids\":[{\"platform\":\"mopub\",\"id\":\"m1\"}]}");
        // put returns the same object, so the config carries both the ads and the init sections.
        SdkManager.applyConfig(config.put("init", new JSONObject("{\"mopub\":{\"appid\":\"m\"}}")));
        idle(3);
        SdkManager.loadAd("banner", 4);
        idle(1);
        ViewGroup holder = activity.getWindow().getDecorView().findViewWithTag("banner");
        View first = holder.getChildAt(0);
        SdkManager.showAd("banner");
        idle(1);
        ((ViewGroup) holder.getParent()).removeView(holder);

        // The shown ad is used up: the next call, past the 10 s of real time between loads,
        // loads a new one, and the call after shows it.
        Thread.sleep(10000);
        SdkManager.loadAd("banner", 4);
        idle(1);
        SdkManager.loadAd("banner", 4);
        idle(1);
        holder = activity.getWindow().getDecorView().findViewWithTag("banner");
        // A view different from the first one shows the ad was loaded again, not reused.
        assertNotSame(first, holder.getChildAt(0));
        assertEquals("Ad", ((TextView) holder.getChildAt(0)).getText().toString());
    }

    @Test
    public void interstitialFallsThroughToNextNetworkAndReportsItsEvents() throws Exception {
        // admob has priority 1 and dfp has 2, and admob is tried first.
        SdkManager.applyConfig(ads("interstitial", "{\"ids\":[{\"platform\":\"admob\",\"id\":\"i1\",\"priority\":1},"
                + "{\"platform\":\"dfp\",\"id\":\"i2\",\"priority\":2}]}"));
        Reporter listener = new Reporter();
        // Nothing is loaded yet: the listener hears onAdUnavailable and the waterfall starts with
        // admob, whose load fails.
        MobileAds.failLoadsWith = 3;
        SdkManager.showAd("interstitial", listener);
        // Reset right after the call, so only the load this show started fails.
        MobileAds.failLoadsWith = null;
        idle(1);

        // By now dfp, the next network, has loaded, so this show succeeds on it.
        SdkManager.showAd("interstitial", listener);
        idle(1);
        // Only the first three events are checked; later ones are not asserted.
        assertEquals(Arrays.asList("unavailable", "show dfp", "closed dfp"), listener.events.subList(0, 3));
    }

    @Test
    public void loopBannerAskedBeforeAnyLoadStartsOne() throws Exception {
        // A loop banner without cache has nothing loaded when it is first asked for.
        SdkManager.applyConfig(ads("banner", "{\"loop\":true,\"ids\":[{\"platform\":\"admob\",\"id\":\"b1\"}]}"));
        SdkManager.loadAd("banner", 4);
        idle(1);
        // The first request started the load; the second, a second later, shows the banner.
        SdkManager.loadAd("banner", 4);
        idle(1);
        assertEquals("Ad", ((TextView) ((ViewGroup) activity.getWindow().getDecorView().findViewWithTag("banner")).getChildAt(0)).getText().toString());
    }

    @Test
    public void nativeInterstitialShowsFullScreenAndItsCloseReachesTheListener() throws Exception {
        // The type native makes the admob interstitial a native ad, which is shown in
        // NativeInterAdActivity.
        SdkManager.applyConfig(ads("interstitial", "{\"cache\":true,\"ids\":[{\"platform\":\"admob\",\"id\":\"n1\",\"type\":\"native\"}]}"));
        idle(3);
        Reporter listener = new Reporter();
        SdkManager.showAd("interstitial", listener);

        ActivityController<NativeInterAdActivity> screen = Robolectric.buildActivity(NativeInterAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("Ad", ((TextView) screen.get().findViewById(R.id.native_inter_title)).getText().toString());
        screen.get().findViewById(R.id.native_inter_close).performClick();
        idle(1);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Exactly two events, with no unavailable, because the cached ad was ready.
        assertEquals(Arrays.asList("show admob", "closed admob"), listener.events);
    }

    @Test
    public void nativePlacementLoadsQueuesAndBindsAnAd() throws Exception {
        SdkManager.applyConfig(ads("native", "{\"ids\":[{\"platform\":\"admob\",\"id\":\"n1\"}]}"));
        // hideAd on the native placement is expected to leave a loaded ad ready in the group a
        // second later.
        SdkManager.hideAd("native");
        idle(1);

        QueuedAdController ad = (QueuedAdController) group("native", "default").getReadyAd();
        AdMobNativeAdView view = new AdMobNativeAdView(activity, ad);
        // Layout 0 binds the views tagged ad_title, ad_action and ad_desc.
        assertTrue(view.createViews(0));
        assertEquals("Ad", ((TextView) view.findViewWithTag("ad_title")).getText().toString());
        assertEquals("Open", ((TextView) view.findViewWithTag("ad_action")).getText().toString());
        assertEquals("Advertisement", ((TextView) view.findViewWithTag("ad_desc")).getText().toString());
        // After the ad is bound, its controller no longer reports it as loaded.
        assertFalse(ad.isLoaded());
    }

    @Test
    public void rewardedVideoShowsLoadedVideoAndReportsItsReward() throws Exception {
        SdkManager.applyConfig(ads("video", "{\"cache\":true,\"ids\":[{\"platform\":\"admob\",\"id\":\"v1\"}]}"));
        idle(3);
        Listener listener = new Listener();
        // The ad is kept before the show so show can be called on the same ad again.
        ActivityListener video = group("video", "default").getReadyAd();
        group("video", "default").show(listener);
        idle(1);
        // The reward arrives between show and close.
        assertEquals(Arrays.asList("show", "reward", "closed"), listener.events);
        // Shown again with nothing loaded, the show fails.
        video.show();
        assertEquals("show failed", listener.events.get(3));
    }

    @Test
    public void splashGroupLoadsWithoutCaching() throws Exception {
        // The config asks for cache set to true on a splash placement.
        JSONObject config = ads("splash", "{\"cache\":true,\"ids\":[{\"platform\":\"admob\",\"id\":\"s1\"}]}");
        SdkManager.applyConfig(config);
        // applyConfig rewrote cache to false in the caller's own JSONObject.
        assertFalse(config.getJSONObject("ads").getJSONObject("splash").getJSONObject("default").getBoolean("cache"));
    }

    /**
     * Three analytics providers; the firebase entry has no key.
     */
    private static final String ANALYSE = "{\"analyse\":[{\"name\":\"facebook\",\"key\":\"fb\"},"
            + "{\"name\":\"google\",\"key\":\"UA-1\"},{\"name\":\"firebase\"}]}";

    @Test
    public void savedConfigIsLoadedOnNextStartAndEventsAndScreensReachEachProvider() throws Exception {
        // Applying the config also saves it for the next start, which the code below reads back.
        SdkManager.applyConfig(new JSONObject(ANALYSE));
        // Clears the records from applyConfig so only the next start's events count.
        AppEventsLogger.events.clear();
        Tracker.hits.clear();
        FirebaseAnalytics.events.clear();

        // The next start of the same version: initialize loads the saved config.
        setConfig(null);
        // With config null, initialize reads the saved config and starts each provider from it.
        SdkManager.initialize(activity);
        SdkManager.onResume(activity);

        assertTrue(AppEventsLogger.events.contains("sdk_app_open"));
        assertTrue(FirebaseAnalytics.events.contains("sdk_app_open"));
        // Screens are reported under the activity's canonical class name.
        String screen = Activity.class.getCanonicalName();
        assertTrue(AppEventsLogger.events.contains(screen));
        boolean googleEvent = false, googleScreen = false;
        // Google hits are maps: the app-open event is under category, and the screen under type
        // screenview.
        for (Map<String, String> hit : Tracker.hits) {
            googleEvent |= "sdk_app_open".equals(hit.get("category"));
            googleScreen |= "screenview".equals(hit.get("type")) && screen.equals(hit.get("screen"));
        }
        assertTrue(googleEvent);
        assertTrue(googleScreen);
    }

    @Test
    public void savedConfigIsIgnoredAfterAnAppUpdate() throws Exception {
        SdkManager.applyConfig(new JSONObject(ANALYSE));
        FirebaseAnalytics.events.clear();
        // Saved by an older version; with no cf asset initialize simply goes on.
        DiskCache.getInstance().put("_VERSION_", 0);
        // config is cleared so initialize would have to use the saved one, which the version
        // mismatch must prevent.
        setConfig(null);
        SdkManager.initialize(activity);
        // The saved config did not start Firebase, so no app-open event reached it.
        assertFalse(FirebaseAnalytics.events.contains("sdk_app_open"));
    }
}
