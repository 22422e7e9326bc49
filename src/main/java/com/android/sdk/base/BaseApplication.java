/*
 * Application subclass that initializes SdkManager with itself when the process starts, right
 * after the superclass onCreate.
 */
package com.android.sdk.base;

import androidx.multidex.MultiDexApplication;

import com.android.client.SdkManager;

public class BaseApplication extends MultiDexApplication {
    @Override // androidx.multidex.MultiDexApplication, android.app.Application
    public void onCreate() {
        super.onCreate();
        SdkManager.initialize(this);
    }
}
