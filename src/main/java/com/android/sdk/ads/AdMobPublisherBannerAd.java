/*
 * Shows a banner through a PublisherAdView under the auto-refresh controller. Each load() destroys
 * the previous view, builds a new one, picks its size from adSize and sends a publisher ad
 * request. The listener turns results into notifyLoadFailed or onLoaded. reset, onActivityCreated
 * and onPause act on whatever view getView() holds, so they do nothing until a load has called
 * setView.
 */
package com.android.sdk.ads;

import android.app.Activity;

import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.AutoRefreshAdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdMobPublisherBannerAd extends AutoRefreshAdController {
    @Override
    public boolean load() {

        // Nothing is built unless the base controller allows the load; otherwise false is
        // returned.
        if (super.load()) {
            try {
                // The previous view is destroyed first; a failure here is only logged, so the load
                // continues.
                this.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                PublisherAdView adView = new PublisherAdView(context);
                setView(adView);

                // A null adSize makes this switch throw NullPointerException, which the catch
                // below reports as a load failure.
                switch (adSize) {

                    case "auto":
                        adView.setAdSizes(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        break;
                    case "rect":
                        adView.setAdSizes(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        break;
                    case "full":
                        adView.setAdSizes(AdSize.FULL_BANNER);
                        break;
                    // Any unmatched value, such as an empty string, falls back to BANNER.
                    default:
                        adView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
                        break;
                }

                adView.setAdUnitId(adId);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // The numeric error code becomes the failure text, e.g. code 1 becomes
                        // "1".
                        AdMobPublisherBannerAd.this.notifyLoadFailed(i + "");
                    }

                    @Override
                    public void onAdLoaded() {

                        AdMobPublisherBannerAd.this.onLoaded();
                    }
                });

                // A publisher request is used here, not the plain request of the standard banner.
                adView.loadAd(AdRequestFactory.createPublisherAdRequest());

                // True only means the request was sent; the outcome comes later through the
                // listener.
                return true;

            } catch (Exception | Error e) {

                e.printStackTrace();
                notifyLoadFailed(e.getLocalizedMessage());
                return false;
            }

        } else {

            return false;
        }

    }

    @Override
    public void reset() {

        if (this.getView() != null) {

            ((PublisherAdView) this.getView()).destroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {

        super.onActivityCreated(activity);
        if (this.getView() != null) {
            ((PublisherAdView) this.getView()).resume();
        }
    }

    @Override
    public void onPause() {

        if (this.getView() != null) {
            ((PublisherAdView) this.getView()).pause();
        }
    }
}
