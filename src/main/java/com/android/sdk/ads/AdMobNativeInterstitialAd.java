/*
 * Shows a native ad as an interstitial. load() asks an AdLoader for a unified native ad and passes
 * it to setAdData, and getLayoutId supplies the layout resource. onViewCreated binds the stored ad
 * to that layout. It uses a MediaView when the ad has video, and otherwise a plain ImageView
 * showing the first image. createAdData copies the headline, body and call-to-action into
 * NativeAdData for the base controller.
 */
package com.android.sdk.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sdk.R;
import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.NativeAdData;
import com.android.sdk.base.NativeInterAdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class AdMobNativeInterstitialAd extends NativeInterAdController {
    @Override
    public boolean load() {

        if (super.load()) {
            try {

                // Video starts muted; the options reach the loader through NativeAdOptions.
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

                                // The delivered ad is handed to setAdData; unlike the queued
                                // native ads, no queue is used.
                                AdMobNativeInterstitialAd.this.setAdData(unifiedNativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int i) {

                                // The numeric error code becomes the failure text, e.g. code 3
                                // becomes "3".
                                AdMobNativeInterstitialAd.this.notifyLoadFailed(i + "");
                            }

                            @Override
                            public void onAdClicked() {

                                AdMobNativeInterstitialAd.this.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {

                                AdMobNativeInterstitialAd.this.onAdClosed();
                            }
                        }).build();
                adLoader.loadAd(AdRequestFactory.createAdRequest());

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
    protected int getLayoutId() {
        return R.layout.layout_admob_native_inter;
    }

    @Override
    protected NativeAdData createAdData(Object adInfo) {

        // A null adInfo yields null.
        if (adInfo != null) {

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) adInfo;

            NativeAdData data = new NativeAdData(nativeAd);

            data.setTitle(nativeAd.getHeadline());
            data.setDesc(nativeAd.getBody());
            data.setButtonText(nativeAd.getCallToAction());

            return data;
        }

        return null;
    }

    @Override
    protected void onViewCreated(ViewGroup view) {

        // Nothing is bound while no ad data is stored.
        if (adData != null) {

            // The layout root must be a UnifiedNativeAdView and the stored data a UnifiedNativeAd,
            // or these casts throw ClassCastException.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) view;
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) adData;

            VideoController vc = nativeAd.getVideoController();
            // The callback only defers to the default onVideoEnd, so the end of a video triggers
            // nothing extra.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });

            // Both ids must exist in the layout; otherwise findViewById returns null and the
            // visibility calls below throw NullPointerException.
            MediaView mediaView = view.findViewById(R.id.feed_inter_convert_media);
            ImageView imageMain = view.findViewById(R.id.native_inter_convert_im);
            // Video ads register the MediaView and hide the image. Other ads register the
            // ImageView as the image asset and hide the MediaView, so only one of the two is
            // visible.
            if (vc.hasVideoContent()) {

                adView.setMediaView(mediaView);

                mediaView.setVisibility(View.VISIBLE);
                imageMain.setVisibility(View.GONE);

            } else {

                adView.setImageView(imageMain);

                mediaView.setVisibility(View.GONE);
                imageMain.setVisibility(View.VISIBLE);

                // Only the first image is shown: for images [a, b], a is displayed.
                List<NativeAd.Image> images = nativeAd.getImages();
                // An ad without video or images leaves the main image empty.
                if (images != null && images.size() > 0) {
                    imageMain.setImageDrawable(images.get(0).getDrawable());
                }
            }

            // The title, description and button are registered as asset views, but this method
            // does not set their text; only the icon gets content here.
            adView.setHeadlineView(adView.findViewById(R.id.native_inter_title));
            adView.setBodyView(adView.findViewById(R.id.native_inter_desc));
            adView.setCallToActionView(adView.findViewById(R.id.native_inter_btn));
            adView.setIconView(adView.findViewById(R.id.native_inter_icon));

            // The icon view is made visible only when the ad has an icon; otherwise it keeps the
            // visibility the layout gives it.
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // The ad is attached last, after every asset view has been registered.
            adView.setNativeAd(nativeAd);
        }

    }
}
