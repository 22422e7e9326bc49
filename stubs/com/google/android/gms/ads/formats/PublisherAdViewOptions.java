// Stand-in for Google Mobile Ads (DFP): publisher view options; placeholders send no app events.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.doubleclick.AppEventListener;

public final class PublisherAdViewOptions {

    private PublisherAdViewOptions() {
    }

    public static final class Builder {

        /**
         * Ignored here; the library delivers app events to this listener.
         */
        public Builder setAppEventListener(AppEventListener listener) {
            return this;
        }

        public PublisherAdViewOptions build() {
            return new PublisherAdViewOptions();
        }
    }
}
