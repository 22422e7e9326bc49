/*
 * Loads and shows a MoPub full-screen interstitial and turns its listener callbacks into
 * base-controller events. The first load creates the MoPubInterstitial for the current AppInfo
 * activity; later loads reuse it until reset destroys it. Every load also starts the base load
 * timer. A show happens only when both the base state and the SDK's isReady agree.
 */
package com.android.sdk.ads;

import com.android.sdk.base.BaseAd;
import com.android.util.AppInfo;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends BaseAd implements MoPubInterstitial.InterstitialAdListener
{
    private MoPubInterstitial interstitialAd;

    @Override
    public boolean load() {
        if (super.load()) {
            // Without an initialised SDK the load fails before any interstitial exists.
            if (!MoPub.isSdkInitialized()) {
                notifyLoadFailed("Mopub hadn't initialized");
                return false;
            }

            try {
                // The interstitial is bound to the activity current at its first load; it is not
                // rebuilt when the activity changes, only after reset.
                if (interstitialAd == null) {
                    // create interstitial
                    interstitialAd = new MoPubInterstitial(AppInfo.getActivity(), this.adId);

                    // set listener
                    interstitialAd.setInterstitialAdListener(this);
                }

                // The base load timer is started with 30 only after this request has been issued
                // without throwing.
                interstitialAd.load();

                // start load timer
                startLoadTimer(30);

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
    public boolean isLoaded() {
        // Both the base class's loaded state and the SDK's isReady must be true, and a null
        // interstitial counts as not loaded.
        if (super.isLoaded()) {
            return interstitialAd != null && interstitialAd.isReady();
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        super.show();

        // When the ad is not ready, the show becomes an immediate close, so callers always get a
        // terminal event.
        if (isLoaded()) {
            // show ad
            this.interstitialAd.show();

            startShowTimer();
        } else {
            // ad is not ready
            onAdClosed();
        }
    }

    @Override
    public void reset() {
        if (interstitialAd != null) {
            // The SDK object is destroyed before the base reset runs.
            interstitialAd.destroy();
            // Dropped, so the next load makes a new interstitial.
            interstitialAd = null;
        }

        super.reset();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        onLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        // VIDEO_PLAYBACK_ERROR is reported as a show failure with the enum name; every other code
        // counts as a load failure.
        switch (moPubErrorCode) {
            case VIDEO_PLAYBACK_ERROR:
                notifyShowFailed(moPubErrorCode.toString());
                break;
            default:
                notifyLoadFailed("" + moPubErrorCode);
                break;
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        onShow();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        onAdClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        onAdClosed();
    }
}
