// Stand-in for Unity Ads: banners, which load a placeholder view showing the word "Ad".
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

public class UnityBanners {

    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Answers on the main thread: the placeholder view, or UnityAds.failLoadsWith. */
    public static void loadBanner(final Activity activity, final String placementId) {
        final UnityAds.UnityAdsError error = UnityAds.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    // The loaded view is an amber placeholder reading "Ad", where Unity Ads
                    // delivers a real banner.
                    TextView view = new TextView(activity);
                    view.setText("Ad");
                    view.setBackgroundColor(0xFFFFC107);
                    view.setTextColor(Color.BLACK);
                    view.setGravity(Gravity.CENTER);
                    listener.onUnityBannerLoaded(placementId, view);
                } else {
                    listener.onUnityBannerError(error.toString());
                }
            }
        });
    }
}
