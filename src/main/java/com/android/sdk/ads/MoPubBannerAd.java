/*
 * Runs a MoPub banner under an auto-refreshing controller. Each load first tears down the previous
 * MoPubView through reset, then builds a fresh view with this class as listener and auto-refresh
 * on. It stores the view with setView and asks it to load. Banner callbacks map to onLoaded,
 * notifyLoadFailed and onAdClicked; expand and collapse events are ignored.
 */
package com.android.sdk.ads;

import com.android.sdk.base.AutoRefreshAdController;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Auto-refreshing MoPub banner. The value returned by getView() is used as the banner view
 * and cast to MoPubView.
 */
public class MoPubBannerAd extends AutoRefreshAdController implements MoPubView.BannerAdListener
{
    @Override
    public boolean load() {
        if (super.load()) {
            // Without an initialised MoPub SDK the load fails at once and no view is created.
            if (!MoPub.isSdkInitialized()) {
                notifyLoadFailed("Mopub hadn't initialized");
                return false;
            }

            // reset ad
            try {
                // A failure in reset is only logged, so the load goes on; the old view may then
                // still be in place and is reused below.
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // create ad
                if (getView() == null) {
                    // Once reset has succeeded the view is null here, so every normal load builds
                    // a new MoPubView.
                    MoPubView adView = new MoPubView(context);

                    // init banner
                    adView.setBannerAdListener(this);
                    // Auto-refresh is turned on in the MoPub view itself as well as through the
                    // controller.
                    adView.setAutorefreshEnabled(true);
                    adView.setAdUnitId(adId);

                    setView(adView);
                }

                // load ad
                ((MoPubView) getView()).loadAd();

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
    public void reset()
    {
        // With no view this does nothing, and it does not call the base reset.
        if (getView() != null) {
            ((MoPubView) getView()).destroy();
            // Dropped, so the next load makes a new view.
            setView(null);
        }
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        onLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        // The enum constant's name becomes the failure text.
        notifyLoadFailed("" + moPubErrorCode);
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        onAdClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {

    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {

    }
}
