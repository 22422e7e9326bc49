/*
 * Process-wide holder for the download section of the config; updateConfig replaces the stored
 * object and does not use the context.
 */
package com.android.sdk.download;

import android.content.Context;

import org.json.JSONObject;

/**
 * Holds the config's "download" section.
 */
public class ApkDownloader {

    private static final ApkDownloader instance = new ApkDownloader();

    private JSONObject config;

    public static ApkDownloader getInstance() {
        return instance;
    }

    public void updateConfig(Context context, JSONObject download) {
        this.config = download;
    }
}
