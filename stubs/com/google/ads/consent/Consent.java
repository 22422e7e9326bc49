// Stand-in for the Google consent library: no consent to personalised ads was given.
package com.google.ads.consent;

import com.android.sdk.callback.AdPersonalizationSetting;

public class Consent implements AdPersonalizationSetting {

    @Override
    public boolean enableAdPersonalized() {
        return false;
    }
}
