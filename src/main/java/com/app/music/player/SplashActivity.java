/*
 * Shows a splash layout, asks for storage and audio permissions when any of them is missing, and
 * then opens MainActivity after a delay. The delay is a handler message, what 101. It is sent two
 * seconds after the check when all three permissions are granted, or three seconds after the
 * permission request returns. Lifecycle calls are forwarded to SdkManager, and onDestroy removes
 * any pending message so MainActivity is not opened after the splash is gone.
 */
package com.app.music.player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.client.SdkManager;

public class SplashActivity extends AppCompatActivity {
    /**
     * Only message 101 is acted on: it opens MainActivity with a custom transition and finishes
     * the splash so Back does not return to it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SdkManager.onCreate(this, new SdkManager.Holder());
        checkPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.onStop();
    }

    private void checkPermissions() {
        int readCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Any one of the three missing leads to a request for all three; the early return leaves
        // navigation to onRequestPermissionsResult.
        if (readCheck != PackageManager.PERMISSION_GRANTED || writeCheck != PackageManager.PERMISSION_GRANTED || recordCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            }, 100);
            return;
        }
        messageHandler.sendEmptyMessageDelayed(101, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation is scheduled whatever the request code or grant results, so a denial still
        // leads on to MainActivity.
        messageHandler.sendEmptyMessageDelayed(101, 3000);
    }

    @Override
    protected void onDestroy() {
        SdkManager.onDestroy();
        super.onDestroy();
        // The pending message is removed before the handler reference is dropped.
        if (messageHandler != null) {
            messageHandler.removeMessages(101);
        }
        messageHandler = null;
    }
}
