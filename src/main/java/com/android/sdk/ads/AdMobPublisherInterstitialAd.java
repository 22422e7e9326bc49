/*
 * Loads and shows a full-screen publisher interstitial. load() creates a new
 * PublisherInterstitialAd whose listener only reports load success or failure. show() swaps in a
 * listener that forwards clicks, opens and closes to the base class, then displays the ad. The
 * interstitial field is set by load() and used by show() only when isLoaded() is true.
 */
package com.android.sdk.ads;

import com.android.sdk.base.AdRequestFactory;
import com.android.sdk.base.BaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdMobPublisherInterstitialAd extends BaseAd {
    private PublisherInterstitialAd interstitial;

    @Override
    public boolean load() {

        if (super.load()) {
            try {

                // Each load replaces the interstitial, so show() uses the most recent one.
                interstitial = new PublisherInterstitialAd(context);
                interstitial.setAdUnitId(adId);
                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // The numeric error code becomes the failure text, e.g. code 3 becomes
                        // "3".
                        AdMobPublisherInterstitialAd.this.notifyLoadFailed(i + "");
                    }

                    @Override
                    public void onAdLoaded() {

                        AdMobPublisherInterstitialAd.this.onLoaded();
                    }


                });
                // A publisher request is sent rather than a plain ad request.
                interstitial.loadAd(AdRequestFactory.createPublisherAdRequest());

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

                    AdMobPublisherInterstitialAd.this.onAdClicked();
                }

                @Override
                public void onAdImpression() {

                    // Impressions are reported as opens, once per display.
                    if (!showing) AdMobPublisherInterstitialAd.this.onShow();
                }

                @Override
                public void onAdOpened() {

                    if (!showing) AdMobPublisherInterstitialAd.this.onShow();
                }

                @Override
                public void onAdLeftApplication() {

                    // Leaving the app is reported as a click, the same as onAdClicked.
                    AdMobPublisherInterstitialAd.this.onAdClicked();
                }

                @Override
                public void onAdClosed() {

                    AdMobPublisherInterstitialAd.this.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    AdMobPublisherInterstitialAd.this.notifyLoadFailed(i + "");
                }
            });
            interstitial.show();

            // The show timer starts right after show() is called, not when the ad opens.
            this.startShowTimer();

        } else {

            // Without a loaded ad, onShow is called directly and nothing is displayed.
            this.onShow();
        }
    }
}
