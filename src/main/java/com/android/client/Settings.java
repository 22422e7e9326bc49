/*
 * Empty settings type; SdkManager.Holder holds one as adConfig.
 */
package com.android.client;

public class Settings {

    public Settings() {
    }
}
