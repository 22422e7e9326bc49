/*
 * Shows a banner ad as an AdView under the auto-refresh controller. Each load() destroys the
 * previous view, builds a new one sized from adSize, attaches a listener and starts a request. The
 * listener turns results into notifyLoadFailed or onLoaded. The lifecycle hooks resume and pause
 * whatever view getView() holds, so they do nothing until a load has called setView.
 */
package com.android.sdk.ads;

import android.app.Activity;

import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.AutoRefreshAdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAd extends AutoRefreshAdController {
    @Override
    public boolean load() {

        // Nothing is built unless the base controller allows the load; otherwise false is returned
        // and no request is sent.
        if (super.load()) {
            try {

                // Destroys the view from the previous load first; a failure here is only logged,
                // so the new load still goes ahead.
                this.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                AdView adView = new AdView(context);
                setView(adView);

                // A null adSize makes this switch throw NullPointerException, which the catch
                // below reports as a load failure.
                switch (adSize) {

                    case "auto":
                        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        break;
                    case "rect":
                        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        break;
                    case "full":
                        adView.setAdSize(com.google.android.gms.ads.AdSize.FULL_BANNER);
                        break;
                    // Any other value, such as an empty string or "banner", gets the standard
                    // BANNER size.
                    default:
                        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        break;
                }

                adView.setAdUnitId(adId);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // The numeric error code becomes the failure text, e.g. code 3 becomes
                        // "3".
                        AdMobBannerAd.this.notifyLoadFailed(i + "");
                    }

                    @Override
                    public void onAdLoaded() {

                        AdMobBannerAd.this.onLoaded();
                    }
                });

                adView.loadAd(AdRequestFactory.createAdRequest());

                // True means the request was sent, not that an ad arrived; the result comes later
                // through the listener.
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

            ((AdView) this.getView()).destroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {

        super.onActivityCreated(activity);
        if (this.getView() != null) {
            ((AdView) this.getView()).resume();
        }
    }

    @Override
    public void onPause() {

        if (this.getView() != null) {
            ((AdView) this.getView()).pause();
        }
    }
}
