/*
 * Starts AlarmService from any Context; that service answers each start with START_STICKY, so the
 * system recreates it after killing its process.
 */
package com.android.alarm;

import android.content.Context;
import android.content.Intent;

import com.android.audio.player.service.AlarmService;

public class AlarmManager {

    /**
     * Starts the same AlarmService that PlayerService starts.
     */
    public static void startAlarmService(Context context) {
        context.startService(new Intent(context, AlarmService.class));
    }
}
