package com.android.sdk.download;

import com.android.util.DiskCache;
import com.android.util.EventCenter;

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
        return DiskCache.getInstance().getBoolean("_AD_ENABLED_", false);
    }

    /**
     * Enabling ads sends event 1, which starts the waiting "delay" placements.
     */
    public void setAdEnabled(boolean enabled) {
        DiskCache.getInstance().put("_AD_ENABLED_", enabled);
        if (enabled) {
            EventCenter.getInstance().dispatch(1);
        }
    }

    public String getFacebookReferrer() {
        return DiskCache.getInstance().getString("_FACEBOOK_REFERRER_", null);
    }

    public void setFacebookReferrer(String referrer) {
        DiskCache.getInstance().put("_FACEBOOK_REFERRER_", referrer);
    }
}
