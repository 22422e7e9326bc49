// Stand-in for Google Mobile Ads: a placeholder native ad, its texts a word each and its images plain colours.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the real ad, whose assets come from the served ad, every getter here returns fixed
 * placeholder text, plain-colour images or a null rating.
 */
public class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Advertisement";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getStore() {
        return "Store";
    }

    /** The placeholder has no rating. */
    public Double getStarRating() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(new ColorDrawable(Color.BLUE), Uri.parse("content://ads.placeholder/icon"));
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.GRAY),
                Uri.parse("content://ads.placeholder/image")));
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
