package com.app.music.player.application;

import android.content.Context;

import com.android.sdk.base.BaseApplication;

public class App extends BaseApplication {
    private static App instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
