package com.android.audio.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started service that keeps the player's process running.
 */
public class AlarmService extends Service {

	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}

	public IBinder onBind(Intent intent) {
		// Null refuses binding, so this service can only be started.
		return null;
	}
}
