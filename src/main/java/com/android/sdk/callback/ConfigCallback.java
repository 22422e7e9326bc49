/*
 * Receives a JSON config together with the Context and the current Settings.
 */
package com.android.sdk.callback;

import android.content.Context;

import com.android.client.Settings;

import org.json.JSONObject;

public interface ConfigCallback {
    void onConfigReceived(Context context, JSONObject config, Settings current);
}
