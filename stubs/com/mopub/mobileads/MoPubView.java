// Stand-in for the MoPub SDK: a banner view that loads a placeholder showing the word "Ad".
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.mopub.common.MoPub;

public class MoPubView extends TextView {

    private BannerAdListener listener;

    /** The placeholder is a solid amber strip with the word in black, readable over any screen. */
    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFC107);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * No effect here; the library's autorefresh reloads the banner.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the library loads ads for this unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Answers on the main thread: the placeholder and onBannerLoaded, or MoPub.failLoadsWith. */
    public void loadAd() {
        final MoPubErrorCode error = MoPub.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    setText("Ad");
                }
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, error);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface BannerAdListener {

        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
