/*
 * Base activity that forwards its lifecycle callbacks and activity results to static SdkManager
 * methods, so subclasses get SDK handling without calling it themselves. Each override runs the
 * framework method first and then notifies SdkManager. The exception is onDestroy, which notifies
 * SdkManager before the activity's own teardown. Only onCreate and onResume pass the activity
 * itself.
 */
package com.android.sdk.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.client.SdkManager;

public abstract class BaseActivity extends FragmentActivity {
    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SdkManager.onCreate(this);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        SdkManager.onResume(this);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onPause() {
        super.onPause();
        SdkManager.onPause();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onStart() {
        super.onStart();
        SdkManager.onStart();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onStop() {
        super.onStop();
        SdkManager.onStop();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onRestart() {
        super.onRestart();
        SdkManager.onPostResume();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        SdkManager.onRestart();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and intent reach SdkManager unchanged, after the framework's
        // own handling.
        SdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    protected void onDestroy() {
        // Called before super.onDestroy, so SdkManager runs its cleanup while the activity is not
        // yet destroyed.
        SdkManager.onDestroy();
        super.onDestroy();
    }
}
