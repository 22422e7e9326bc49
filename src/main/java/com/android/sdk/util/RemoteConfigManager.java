/*
 * Feeds Firebase Remote Config with defaults, fetches it at most once per window and passes a
 * decrypted, versioned JSON config to SdkManager. loadDefaults installs the defaults and then
 * calls fetchIfDue. fetchIfDue fetches only after nextFetchTime, and each fetch moves that time to
 * 06:00 of the next local day. The fetch completion calls applyConfig, which reads the "config"
 * value, decrypts it with SdkUtils, parses it and applies it only when its "ver" exceeds the
 * stored config version.
 */
package com.android.sdk.util;

import com.android.client.SdkManager;
import com.android.sdk.analytics.AdDispatcher;
import com.android.sdk.download.SdkSettings;
import com.android.util.AppInfo;
import com.android.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    /**
     * Epoch millis gate read by fetchIfDue; because it starts at 0, the first call fetches.
     */
    private long nextFetchTime = 0;

    private RemoteConfigManager() {
    }

    public void loadDefaults(JSONObject defaults) {
        try {
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // Developer mode and a 900-second fetch timeout apply only while logging is enabled.
            if (Logger.isEnabled()) {
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setFetchTimeoutInSeconds(900)
                        .setDeveloperModeEnabled(true)
                        .build();
                remoteConfig.setConfigSettings(configSettings);
            }
            if (defaults != null) {
                HashMap<String, Object> map = new HashMap<>();
                // Each readable key becomes a default; a key whose value throws is printed and
                // skipped, and the remaining keys are still copied.
                for (Iterator<String> iterator = defaults.keys(); iterator.hasNext();) {
                    String key = iterator.next();
                    try  {
                        Object value = defaults.get(key);
                        map.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                remoteConfig.setDefaults(map);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("RemoteConfig: " + e.getLocalizedMessage());
        }
        // This runs even when defaults is null or the setup above threw.
        fetchIfDue();
    }

    public void fetchIfDue() {
        if (System.currentTimeMillis() > nextFetchTime) {
            // The gate moves before fetching, so a failed fetch is not retried until the next
            // window.
            nextFetchTime = nextFetchTimeMillis();
            fetch();
        }
    }

    private void fetch() {
        try {
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            Task<Boolean> task = remoteConfig.fetchAndActivate();
            task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        Logger.debug("RemoteConfig: fetch complete! ");
                        // A true result means the fetched values were activated, so they are
                        // applied at once. On false, activate() is called without waiting on its
                        // task, and the config is applied 5000 ms later.
                        if (task.getResult()) {
                            applyConfig();
                        } else {
                            remoteConfig.activate();
                            AppInfo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    applyConfig();
                                }
                            }, 5000);
                        }
                        AdDispatcher.getInstance().dispatchLog("remoteconfigFetch", "date", new Date().toString(), 0);
                    } else {
                        Logger.debug("RemoteConfig: " + task.getException().getLocalizedMessage());
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("RemoteConfig: " + e.getLocalizedMessage());
        }
    }

    private void applyConfig() {
        try {
            String encConfig = getString("config");
            // The length check skips null, empty and one-character values.
            if (encConfig != null && encConfig.length() > 1) {
                // A failed decryption returns null and bad JSON text leaves json null; either case
                // ends processing without applying anything.
                String config = SdkUtils.decryptString(AppInfo.getContext(), encConfig);
                if (config != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(config);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        int version = json.optInt("ver", 0);
                        // A missing "ver" reads as 0. Example: with a stored version of 3, ver 4
                        // applies, while ver 3 or below is ignored.
                        if (version > SdkSettings.getInstance().getConfigVersion()) {
                            SdkManager.applyConfig(json);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("RemoteConfig: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sets today's time to 06:00:00 and then adds one day. Called at 01:00, it returns 06:00 of
     * the next day, not the 06:00 five hours later.
     */
    private long nextFetchTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
