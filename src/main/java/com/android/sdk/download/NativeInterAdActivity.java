/*
 * Displays an ad view that the caller hands over through static fields, since a View cannot travel
 * in an Intent. start fills the fields and launches the activity. onCreate takes them, clears the
 * view and controller slots, and registers for the finish broadcast. The controller's close hook
 * runs from onDestroy, so every way the activity ends counts as a close.
 */
package com.android.sdk.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.client.AdConfig;

/**
 * Shows a native interstitial's view full screen. The controller hears onShow when it is shown
 * and onAdClosed when it closes, by FinishNotifier or the back key.
 */
public class NativeInterAdActivity extends Activity {

    /**
     * Hand-off slots between start and onCreate; a second start before onCreate runs overwrites
     * the first call's values.
     */
    private static View pendingView;
    private static AdConfig pendingController;
    private static boolean pendingFullScreen;

    private AdConfig controller;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void start(Context context, View view, AdConfig controller, boolean fullScreen) {
        pendingView = view;
        pendingController = controller;
        pendingFullScreen = fullScreen;
        Intent intent = new Intent(context, NativeInterAdActivity.class);
        // A non-activity context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = pendingView;
        controller = pendingController;
        pendingView = null;
        pendingController = null;
        // Registered before the null check so the unregister in onDestroy always has a matching
        // register, even when the activity finishes at once.
        registerReceiver(finishReceiver, new IntentFilter(FinishNotifier.ACTION_FINISH));
        if (view == null) {
            finish();
            return;
        }
        if (pendingFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A view can have only one parent, so it is detached from any earlier container before
        // setContentView adds it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        if (controller != null) {
            controller.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        if (controller != null) {
            controller.onAdClosed();
            controller = null;
        }
        super.onDestroy();
    }
}
