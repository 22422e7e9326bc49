/*
 * Requests unified native ads for the publisher network through an AdLoader and passes each one to
 * the queued controller with addAd. createAdData later turns a queued ad into NativeAdData holding
 * the headline, body and call-to-action text. The loader's listener reports failures, clicks and
 * closes back to the controller. Video starts muted, and app events sent by the ad are received
 * but ignored.
 */
package com.android.sdk.ads;

import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.NativeAdData;
import com.android.sdk.base.QueuedAdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdMobPublisherNativeAd extends QueuedAdController {
    @Override
    public boolean load() {

        if (super.load()) {
            try {

                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();


                // App events sent by the ad reach this listener, which does nothing with them.
                PublisherAdViewOptions views = new PublisherAdViewOptions.Builder()
                        .setAppEventListener(new AppEventListener() {

                            @Override
                            public void onAppEvent(String s, String s1) {


                            }
                        })
                        .build();
                AdLoader.Builder builder = new AdLoader.Builder(context, adId);
                // The publisher view options are attached here, so the app event listener above is
                // registered with the loader.
                AdLoader adLoader = builder.withNativeAdOptions(adOptions)
                        .withPublisherAdViewOptions(views)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                // Each delivered ad is added to the queue; no onLoaded call is
                                // made here.
                                AdMobPublisherNativeAd.this.addAd(unifiedNativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int i) {

                                // The numeric error code becomes the failure text, e.g. code 2
                                // becomes "2".
                                AdMobPublisherNativeAd.this.notifyLoadFailed(i + "");
                            }

                            @Override
                            public void onAdClicked() {

                                AdMobPublisherNativeAd.this.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {

                                AdMobPublisherNativeAd.this.onAdClosed();
                            }
                        }).build();
                // A publisher request is sent, matching the publisher ad unit.
                adLoader.loadAd(AdRequestFactory.createPublisherAdRequest());

                return true;

            } catch (Exception e) {

                // Only Exception is caught, so an Error thrown while building the loader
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

        // A null adInfo yields null.
        if (adInfo != null) {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) adInfo;

            // Unlike the standard native ad, no icon or image URL is copied; only the three text
            // fields are set.
            NativeAdData data = new NativeAdData(nativeAd);

            data.setTitle(nativeAd.getHeadline());
            data.setDesc(nativeAd.getBody());
            data.setButtonText(nativeAd.getCallToAction());

            return data;
        }
        return null;
    }

}
