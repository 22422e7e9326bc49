/*
 * Started but never bound, since onBind returns null, this service binds PlayerClient for its own
 * lifetime and starts PlayNannyService from onCreate; onDestroy unbinds the client but does not
 * stop PlayNannyService.
 */
package com.app.music.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.audio.player.PlayerClient;

public class BridgeService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        PlayerClient.getInstance().bindService(this);
        try {
            startService(new Intent(this, PlayNannyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        PlayerClient.getInstance().unbindService(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
