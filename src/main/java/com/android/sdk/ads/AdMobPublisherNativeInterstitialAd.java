/*
 * Requests one Google unified native ad, adapts it for the base NativeInterAdController and binds
 * it into an inflated layout. The request is only sent when the base class's load() agrees. The
 * SDK's result comes back later through listeners that forward the ad to setAdData and send
 * failures, clicks and closes to the base controller. createAdData copies headline, body and
 * call-to-action into a NativeAdData, and onViewCreated registers the ad's asset views, choosing
 * video media or a static image.
 */
package com.android.sdk.ads;

import android.content.Context;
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
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Native ad shown as an interstitial in the layout from getLayoutId(). load() starts the load
 * and onViewCreated() binds the loaded ad into that layout.
 */
public class AdMobPublisherNativeInterstitialAd extends NativeInterAdController
{
    /**
     * Returns false without sending anything when the base load() declines. A true result only
     * means the request was issued; success or failure arrives later through the listeners built
     * here, and any exception while building is reported through notifyLoadFailed and gives false.
     */
    @Override
    public boolean load() {
        if (super.load()) {
            try {
                // set video options
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                // set native options
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                // set publisher view options
                PublisherAdViewOptions viewOptions = new PublisherAdViewOptions.Builder().
                        setAppEventListener(new AppEventListener() {
                            // App events from the publisher view options are accepted and dropped.
                            @Override
                            public void onAppEvent(String s, String s1) {

                            }
                        })
                        .build();

                // create builder
                Context context = this.context;
                // The loader uses the controller's own context and adId; the unit id is not
                // checked here, so an empty or null id only fails inside the SDK or the catch
                // below.
                AdLoader.Builder builder = new AdLoader.Builder(context, this.adId)
                        .withNativeAdOptions(adOptions)
                        .withPublisherAdViewOptions(viewOptions)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // The raw UnifiedNativeAd is handed to the base controller, which
                                // keeps it as the ad object that onViewCreated later casts back.
                                setAdData(unifiedNativeAd);
                            }
                        });

                // set ad listener
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The SDK's integer error code becomes the failure text, so code 3 is
                        // reported as "3".
                        notifyLoadFailed("" + i);
                    }

                    @Override
                    public void onAdClicked() {
                        // The outer-class qualifier is needed: inside the anonymous AdListener a
                        // bare onAdClicked() would call this same override and recurse forever.
                        AdMobPublisherNativeInterstitialAd.this.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        // Qualified for the same reason as onAdClicked, so the close reaches the
                        // controller rather than the listener.
                        AdMobPublisherNativeInterstitialAd.this.onAdClosed();
                    }
                });

                // build and load ad
                builder.build().loadAd(AdRequestFactory.createPublisherAdRequest());

                return true;
            } catch (Exception e) {
                // Any build or load exception is logged and reported; getLocalizedMessage may be
                // null, which is passed on as is.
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
        // onViewCreated casts this layout's root to UnifiedNativeAdView and looks up the media,
        // image, title, desc, button and icon ids, so the layout must provide all of them.
        return R.layout.layout_admob_native_inter;
    }

    @Override
    protected NativeAdData createAdData(Object nativeAdController) {
        // A null argument gives null data; anything else must be a UnifiedNativeAd, or the cast
        // throws ClassCastException.
        if (nativeAdController != null) {
            UnifiedNativeAd ad = (UnifiedNativeAd) nativeAdController;
            NativeAdData adData = new NativeAdData(ad);
            adData.setTitle(ad.getHeadline());
            adData.setDesc(ad.getBody());
            adData.setButtonText(ad.getCallToAction());

            return adData;
        } else {
            return null;
        }
    }

    @Override
    protected void onViewCreated(ViewGroup view) {
        // Nothing is bound while no ad object is held.
        if (this.adData != null) {
            // The view passed in must be the UnifiedNativeAdView root of the layout from
            // getLayoutId, or this cast throws.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) view;
            UnifiedNativeAd ad = (UnifiedNativeAd) this.adData;

            // check ad type
            VideoController videoController = ad.getVideoController();
            // The callback adds no behaviour beyond the default onVideoEnd.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            MediaView mediaView = adView.findViewById(R.id.feed_inter_convert_media);
            ImageView adImage = adView.findViewById(R.id.native_inter_convert_im);
            // Only one of the two slots is registered and visible: a video ad gets the MediaView
            // and hides the image, and any other ad gets the ImageView and hides the media view.
            if (videoController.hasVideoContent()) {
                adView.setMediaView(mediaView);
                mediaView.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);
            } else {
                adView.setImageView(adImage);
                mediaView.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE);
                // Takes the first image of the ad. The list must hold at least one entry, because
                // get(0) on an empty list throws.
                adImage.setImageDrawable(ad.getImages().get(0).getDrawable());
            }

            // bind views
            adView.setHeadlineView(adView.findViewById(R.id.native_inter_title));
            // The title, body, button and icon views are registered here but not filled with text;
            // only the icon drawable is set below.
            adView.setBodyView(adView.findViewById(R.id.native_inter_desc));
            adView.setCallToActionView(adView.findViewById(R.id.native_inter_btn));
            adView.setIconView(adView.findViewById(R.id.native_inter_icon));

            // set data for views
            if (ad.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                // Without an icon the icon view keeps whatever visibility the layout gives it.
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd runs last, after every asset view has been registered and the media or
            // image filled.
            adView.setNativeAd(ad);
        }
    }
}
