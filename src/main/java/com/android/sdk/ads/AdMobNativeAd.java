/*
 * Requests unified native ads through an AdLoader and passes each one to the queued controller
 * with addAd. createAdData later turns a queued ad into NativeAdData holding the icon URL, the
 * first image's URL, the headline, the body and the call-to-action text. The loader's listener
 * reports failures, clicks and closes back to the controller. Video in these ads starts muted.
 */
package com.android.sdk.ads;

import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.NativeAdData;
import com.android.sdk.base.QueuedAdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

public class AdMobNativeAd extends QueuedAdController {
    @Override
    public boolean load() {

        if (super.load()) {
            try {

                // These options reach the loader only through the NativeAdOptions built next.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                AdLoader.Builder builder = new AdLoader.Builder(context, adId);
                AdLoader adLoader = builder.withNativeAdOptions(adOptions)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                // Each delivered ad is added to the queue; no onLoaded call is
                                // made here.
                                AdMobNativeAd.this.addAd(unifiedNativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int i) {

                                // The numeric error code becomes the failure text, e.g. code 2
                                // becomes "2".
                                AdMobNativeAd.this.notifyLoadFailed(i + "");
                            }

                            @Override
                            public void onAdClicked() {

                                AdMobNativeAd.this.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {

                                AdMobNativeAd.this.onAdClosed();
                            }
                        }).build();
                adLoader.loadAd(AdRequestFactory.createAdRequest());

                // True only means the request was sent; ads arrive later through the listeners.
                return true;

            } catch (Exception e) {

                // Only Exception is caught here, so an Error thrown while building the loader
                // propagates to the caller.
                e.printStackTrace();
                notifyLoadFailed(e.getLocalizedMessage());
                return false;
            }

        } else {

            return false;
        }
    }

    @Override
    protected NativeAdData createAdData(Object adInfo) {

        // A null adInfo yields null rather than an empty data object.
        if (adInfo != null) {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) adInfo;

            NativeAdData data = new NativeAdData(nativeAd);

            // The icon and image URLs are set only when present; otherwise they keep
            // NativeAdData's defaults.
            NativeAd.Image image = nativeAd.getIcon();
            if(image != null) {
                data.setIconUrl(image.getUri().toString());
            }

            List<NativeAd.Image> images = nativeAd.getImages();
            if(images != null && images.size() > 0) {
                // Only the first image is used: for images [a, b], the image URL comes from a.
                data.setImageUrl(images.get(0).getUri().toString());
            }

            // Text fields are copied without null checks.
            data.setTitle(nativeAd.getHeadline());
            data.setDesc(nativeAd.getBody());
            data.setButtonText(nativeAd.getCallToAction());

            return data;
        }

        return null;
    }
}
