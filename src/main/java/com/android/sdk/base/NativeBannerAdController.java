/*
 * Native ad group that reads maxCount from its configuration. It can remove the banner view tagged
 * _nt_ban_ from the current activity's decor view, detaching it first when it is a
 * BaseNativeAdView.
 */
package com.android.sdk.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.util.AppInfo;

import org.json.JSONObject;

public class NativeBannerAdController extends AdGroup {
    /**
     * Starts at 2, and loadAds also falls back to 2 when the configuration has no maxCount entry.
     */
    private int maxCount = 2;

    @Override
    public void loadAds(Context context, String appKey, JSONObject configs) {
        super.loadAds(context, appKey, configs);
        this.maxCount = configs.optInt("maxCount", 2);
    }

    public void removeBanner() {
        // Removal is handed to AppInfo.post rather than done inline.
        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                NativeBannerAdController.this.removeBannerView();
            }
        });
    }

    private void removeBannerView() {
        FrameLayout rootView = getDecorView();
        if (rootView != null) {
            // The lookup is by tag, so each call removes only the first matching view it finds.
            View view = rootView.findViewWithTag("_nt_ban_");
            if (view != null) {
                detachView(view);
                rootView.removeView(view);
            }
        }
    }

    /**
     * Ignores null and any view that is not a BaseNativeAdView, so a plain view can be passed
     * without checking.
     */
    public void detachView(View v) {
        if (v != null && (v instanceof BaseNativeAdView)) {
            ((BaseNativeAdView) v).detach();
        }
    }

    @Override
    protected String getAdType() {
        return "Native";
    }

    private FrameLayout getDecorView() {
        return (FrameLayout) AppInfo.getActivity().getWindow().getDecorView();
    }
}
