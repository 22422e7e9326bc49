package com.app.music.player.application;

import android.content.Context;
import android.net.Uri;

import com.android.audio.player.data.access.ConfigDataAccess;
import com.android.sdk.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class App extends BaseApplication {
    private static App instance;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so getInstance and getContext already work while it runs.
        instance = this;
        super.onCreate();
        // The settings pages only update their ConfigSwitch rows, so the rows are created once,
        // at the first start, with the values read when nothing is stored.
        ConfigDataAccess config = new ConfigDataAccess(this);
        Uri uri = Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch");
        // Only the headset row is checked; when it is missing, both rows are inserted with 2000
        // and 1.
        if (config.query(uri, new String[]{"keyStatus"}, "keyTitle=?", new String[]{"_setting_headset_"}, null) == null) {
            Map<String, String> rows = new HashMap<>();
            rows.put("_setting_fade_current_time_", "2000");
            rows.put("_setting_headset_", "1");
            config.insert(uri, rows);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Works only after onCreate has set instance; before that it throws NullPointerException.
        return instance.getApplicationContext();
    }
}
