/*
 * Renders a queued native ad inside a UnifiedNativeAdView that fills this view. bindAdData
 * registers each base-class widget that exists as one of the ad's asset views and attaches the ad.
 * It then fills the widgets' text, icon, store, button and rating, from NativeAdData for headline
 * and body and from the ad itself for the rest.
 */
package com.android.sdk.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.sdk.base.BaseNativeAdView;
import com.android.sdk.base.NativeAdData;
import com.android.sdk.base.QueuedAdController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeAdView extends BaseNativeAdView {

    private UnifiedNativeAdView nativeAdView;

    public AdMobNativeAdView(Context context, QueuedAdController controller) {
        super(context, controller);
        nativeAdView = new UnifiedNativeAdView(context);
        // -1 is MATCH_PARENT for both width and height, so the ad view fills this container.
        addView(nativeAdView, -1, -1);
    }

    @Override
    protected void bindAdData(NativeAdData adData) {

        if (titleText != null)
            nativeAdView.setHeadlineView(titleText);

        if (descText != null)
            nativeAdView.setBodyView(descText);

        if (iconImage != null)
            nativeAdView.setIconView(iconImage);

        // A new MediaView replaces whatever the image container held, so repeated binds do not
        // stack media views.
        if (adImageContainer != null) {
            MediaView mediaView = new MediaView(getContext());
            nativeAdView.setMediaView(mediaView);

            adImageContainer.removeAllViews();
            adImageContainer.addView(mediaView, -1, -1);
        }

        if (storeText != null)
            nativeAdView.setStoreView(storeText);

        if (actionText != null)
            nativeAdView.setCallToActionView(actionText);

        if (ratingBar != null)
            nativeAdView.setStarRatingView(ratingBar);

        // The data object must be a UnifiedNativeAd; any other type throws ClassCastException.
        UnifiedNativeAd ad = (UnifiedNativeAd)adData.getData();
        nativeAdView.setNativeAd(ad);

        ((TextView) nativeAdView.getHeadlineView()).setText(adData.getTitle());
        ((TextView) nativeAdView.getBodyView()).setText(adData.getDesc());

        NativeAd.Image icon = ad.getIcon();
        if (icon != null) {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
        } else {
            // With no icon, the icon view is hidden rather than left blank.
            nativeAdView.getIconView().setVisibility(View.GONE);
        }

        ((TextView) nativeAdView.getStoreView()).setText(ad.getStore());
        ((TextView) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());

        // A missing rating leaves the bar unchanged.
        Double rate = ad.getStarRating();
        if (rate != null) {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(rate.floatValue());
        }
    }
}
