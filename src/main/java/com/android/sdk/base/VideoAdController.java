/*
 * Video ad group that runs the base handling for each show and click, then logs a video event with
 * the platform name and a value of 0 to the shared dispatcher.
 */
package com.android.sdk.base;

import com.android.sdk.analytics.AdDispatcher;

public class VideoAdController extends AdGroup {
    @Override
    public void onAdShown(String key, String adType, String platform) {
        super.onAdShown(key, adType, platform);
        AdDispatcher.getInstance().dispatchLog("sdk_video_show", "platform", platform, 0);
    }

    @Override
    public void onAdClicked(String key, String adType, String platform) {
        super.onAdClicked(key, adType, platform);
        AdDispatcher.getInstance().dispatchLog("sdk_video_click", "platform", platform, 0);
    }

    @Override
    protected String getAdType() {
        return "Video";
    }
}
