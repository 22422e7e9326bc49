/*
 * Checks that an interstitial controller for the delay_inter placement holds back loading until
 * event 1 is dispatched, while a controller for the default placement loads on the same config
 * within three seconds of looper time.
 */
package com.android.sdk.base;

import android.app.Application;
import android.os.Looper;

import com.android.sdk.download.SdkSettings;
import com.android.util.AppInfo;
import com.android.util.EventCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdGroupDelayTest {
    @Test
    public void delayPlacementLoadsOnlyAfterAdsAreEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app, "android", ".cache");
        // Precondition for the whole test: ads start out disabled, which is the state the delayed
        // placement has to wait through.
        assertFalse(SdkSettings.getInstance().isAdEnabled());
        String config = "{\"cache\":true,\"ids\":[{\"platform\":\"admob\",\"id\":\"inter-1\"}]}";
        InterstitialAdController delayed = new InterstitialAdController();
        delayed.loadAds(app, "delay_inter", new JSONObject(config));
        InterstitialAdController plain = new InterstitialAdController();
        plain.loadAds(app, "default", new JSONObject(config));

        // Both controllers got the same config, so after three seconds the loaded default ad and
        // the unloaded delayed ad differ only by placement name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(plain.ads.get(0).isLoaded());
        assertFalse(delayed.ads.get(0).isLoaded());

        // Event 1 is the one the delay placements wait for.
        EventCenter.getInstance().dispatch(1);
        // One more second after the event is enough for the delayed placement to finish loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(delayed.ads.get(0).isLoaded());
    }
}
