/*
 * Loads and shows a full-screen interstitial. load() creates a new InterstitialAd whose listener
 * only reports load success or failure. show() swaps in a second listener that forwards clicks,
 * opens and closes to the base class, then displays the ad. The interstitial field is written by
 * load() and read by show(), which only touches it when isLoaded() is true.
 */
package com.android.sdk.ads;

import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.BaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd extends BaseAd {
    private InterstitialAd interstitial;

    @Override
    public boolean load() {

        if (super.load()) {
            try {

                // Each load replaces the interstitial, so show() uses the most recently requested
                // one.
                interstitial = new InterstitialAd(context);
                interstitial.setAdUnitId(adId);
                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // The numeric error code becomes the failure text, e.g. code 3 becomes
                        // "3".
                        AdMobInterstitialAd.this.notifyLoadFailed(i + "");
                    }

                    @Override
                    public void onAdLoaded() {

                        AdMobInterstitialAd.this.onLoaded();
                    }
                });
                interstitial.loadAd(AdRequestFactory.createAdRequest());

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
    public void show() {

        // The base show runs before the loaded check, in both branches.
        super.show();

        if (this.isLoaded()) {
            // Replaces the load-time listener so that display events reach the base class; load
            // failures are still reported.
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {

                    AdMobInterstitialAd.this.onAdClicked();
                }

                @Override
                public void onAdImpression() {

                    // Impressions are reported as opens, the same as onAdOpened, once per display.
                    if (!showing) AdMobInterstitialAd.this.onShow();
                }

                @Override
                public void onAdOpened() {

                    if (!showing) AdMobInterstitialAd.this.onShow();
                }

                @Override
                public void onAdLeftApplication() {

                    // Leaving the app is reported as a click, the same as onAdClicked.
                    AdMobInterstitialAd.this.onAdClicked();
                }

                @Override
                public void onAdClosed() {

                    AdMobInterstitialAd.this.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    AdMobInterstitialAd.this.notifyLoadFailed(i + "");
                }
            });
            interstitial.show();

            // The show timer starts right after show() is called, not when the ad opens.
            startShowTimer();

        } else {

            // Without a loaded ad, onShow is called directly and no ad is displayed.
            this.onShow();
        }

    }
}
