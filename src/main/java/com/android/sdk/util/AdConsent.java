package com.android.sdk.util;

import com.android.sdk.callback.AdPersonalizationSetting;
import com.google.ads.consent.Consent;

public final class AdConsent {

    private static AdPersonalizationSetting consent;

    /**
     * Created lazily on first use; synchronized so concurrent callers share one Consent instance.
     */
    private static synchronized AdPersonalizationSetting getConsent() {
        if (consent == null) {
            consent = new Consent();
        }
        return consent;
    }

    /**
     *
     * @return true if user grants permission on his ad collection data
     */
    public static boolean isAdPersonalized() {
        return getConsent().enableAdPersonalized();
    }
}
