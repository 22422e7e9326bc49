// Stand-in for Google Mobile Ads (DFP): a publisher interstitial whose show is the opened and closed callbacks.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    /**
     * The request is ignored here; the library sends it with the load.
     */
    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
