// Stand-in for Google Mobile Ads: a native ad loader that answers with a placeholder UnifiedNativeAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Unlike the real loader, which requests an ad for its unit id over the network, this stub ignores
 * the context, unit id, request and options, and posts to the main thread either a placeholder ad
 * or the error code held in MobileAds.failLoadsWith.
 */
public final class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        load();
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }

    /** Answers on the main thread: one placeholder native ad, or MobileAds.failLoadsWith. */
    private void load() {
        final Integer error = MobileAds.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    if (nativeListener != null) {
                        nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static final class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withPublisherAdViewOptions(PublisherAdViewOptions options) {
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
