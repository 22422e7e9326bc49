// Stand-in for Google Mobile Ads: a banner view that loads a placeholder showing the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;

    /** The placeholder is a solid amber strip with the word in black, readable over any screen. */
    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFC107);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Loads even with no size or unit id set, where the SDK's AdView throws.
     */
    public void loadAd(AdRequest request) {
        load();
    }

    /** Answers on the main thread: the placeholder and onAdLoaded, or MobileAds.failLoadsWith. */
    protected void load() {
        final Integer error = MobileAds.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    setText("Ad");
                }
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

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
