/*
 * Lifecycle and loading callbacks that an Activity-bound component implements: load and show,
 * activity results, and the pause, stop and destroy events.
 */
package com.android.sdk.callback;

import android.app.Activity;
import android.content.Intent;

public interface ActivityListener {
    boolean isLoaded();
    boolean load();
    void onActivityResult(int rc, int rs, Intent data);
    void onActivityCreated(Activity activity);
    void onDestroy();
    void onPause();
    void show();
    void onStop();
}
