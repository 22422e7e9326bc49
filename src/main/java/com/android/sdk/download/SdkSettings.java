/*
 * Typed accessors over DiskCache for a few persisted SDK values, each under a fixed key with its
 * own default: config version 0, ad switch false, referrer null.
 */
package com.android.sdk.download;

import com.android.util.DiskCache;

/**
 * SDK settings kept with DiskCache.
 */
public class SdkSettings {

    private static final SdkSettings instance = new SdkSettings();

    public static SdkSettings getInstance() {
        return instance;
    }

    public int getConfigVersion() {
        return DiskCache.getInstance().getInt("_CONFIG_VERSION_", 0);
    }

    public void setConfigVersion(int version) {
        DiskCache.getInstance().put("_CONFIG_VERSION_", version);
    }

    /**
     * While false, "delay" placements wait for EventCenter event 1.
     */
    public boolean isAdEnabled() {
        // This class never writes this key, so it reads false until other code stores true.
        return DiskCache.getInstance().getBoolean("_AD_ENABLED_", false);
    }

    public String getFacebookReferrer() {
        return DiskCache.getInstance().getString("_FACEBOOK_REFERRER_", null);
    }

    public void setFacebookReferrer(String referrer) {
        DiskCache.getInstance().put("_FACEBOOK_REFERRER_", referrer);
    }
}
