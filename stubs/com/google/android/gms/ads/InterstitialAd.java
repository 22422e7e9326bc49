// Stand-in for Google Mobile Ads: an interstitial whose show is the opened and closed callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        load();
    }

    /** Answers on the main thread: onAdLoaded, or MobileAds.failLoadsWith. */
    protected void load() {
        final Integer error = MobileAds.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (adListener == null) {
                    return;
                }
                if (error == null) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** A loaded ad is used up by its show: onAdOpened, then onAdClosed, on the main thread. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // Closes at once; the SDK's ad closes only when the user dismisses it.
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
