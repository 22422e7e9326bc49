/*
 * Keeps playback side services going while it runs. On creation it registers the headset button
 * callback, reads the headset switch and fade time from the config provider, watches that provider
 * for changes, listens to the player and listens for screen-off. Player events are posted to the
 * main-thread handler, which shows or updates the notification through NotificationController.
 * Headset commands reach the player only while headsetEnabled is true, and screen-off opens the
 * lock screen while music plays. onDestroy undoes each registration made in onCreate.
 */
package com.app.music.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.bean.Music;
import com.android.audio.player.core.PlayerListener;
import com.android.audio.player.data.access.ConfigDataAccess;
import com.android.audio.player.observer.ListenerDispatcher;
import com.app.music.player.LockScreenActivity;
import com.app.music.player.effect.HeadSet;
import com.app.music.player.notification.NotificationController;

public class PlayNannyService extends Service {
    /**
     * Built during service creation on the main thread, so it uses the main looper; it serves the
     * config observer and every posted notification update.
     */
    private Handler handler = new Handler();
    private ConfigDataAccess dataHelper = null;
    private boolean headsetEnabled = true;
    /**
     * The 2000 ms default is replaced in onCreate by the stored value, which reads as 0 when
     * absent.
     */
    private long fadeTime = 2000;

    @Override
    public void onCreate() {
        super.onCreate();
        registerConfigObserver();
        registerHeadSet();
        headsetEnabled = isHeadsetEnabled();
        fadeTime = readFadeTime();
        PlayerClient.getInstance().setFadeDuration(fadeTime);
        ListenerDispatcher.getInstance().addListener(playerListener);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConfigObserver();
        unregisterHeadSet();
        unregisterReceiver(screenOffReceiver);
        dataHelper = null;
        // Removed from the dispatcher before the field is nulled, since removal needs the same
        // listener object.
        ListenerDispatcher.getInstance().removeListener(playerListener);
        playerListener = null;
    }

    /**
     * Runs on handler's thread whenever the config URI or any descendant changes, re-reading both
     * settings and pushing the new fade time to the player.
     */
    private ContentObserver configObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            headsetEnabled = isHeadsetEnabled();
            fadeTime = readFadeTime();
            PlayerClient.getInstance().setFadeDuration(fadeTime);
        }
    };

    /**
     * Opens the lock screen when the screen turns off while music plays.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (PlayerClient.getInstance().getPlayerStatus().equals("_player_playing_")) {
                    // Starting an activity from the service context needs FLAG_ACTIVITY_NEW_TASK,
                    // since there is no current task.
                    startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    private void registerConfigObserver() {
        getContentResolver().registerContentObserver(Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch"), true, configObserver);
    }

    private void unregisterConfigObserver() {
        getContentResolver().unregisterContentObserver(configObserver);
    }

    /**
     * A missing or empty keyStatus means enabled; only the exact string "0" disables headset
     * control, so "1" or "false" both enable it.
     */
    private boolean isHeadsetEnabled() {
        if (dataHelper == null) dataHelper = new ConfigDataAccess(this);
        String result = dataHelper.query(Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch"),
                new String[]{"keyStatus"}, "keyTitle=?", new String[]{"_setting_headset_"}, null);
        if (result == null) {
            return true;
        } else if (result.length() == 0) {
            return true;
        } else {
            return !result.equals("0");
        }
    }
    /**
     * Example: keyStatus "1500" gives a 1500 ms fade and a missing row gives 0; a non-numeric
     * value makes Long.parseLong throw NumberFormatException, which nothing here catches.
     */
    private long readFadeTime() {
        if (dataHelper == null) dataHelper = new ConfigDataAccess(this);
        String result = dataHelper.query(Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch"),
                new String[]{"keyStatus"}, "keyTitle=?", new String[]{"_setting_fade_current_time_"}, null);
        if (result == null) {
            return 0;
        } else if (result.length() == 0) {
            return 0;
        } else {
            return Long.parseLong(result);
        }
    }

    /**
     * Maps the three headset commands onto the player, each gated by headsetEnabled so a disabled
     * switch drops presses without error.
     */
    private HeadSet.ButtonCallback headSetCallback = new HeadSet.ButtonCallback() {
        @Override
        public void onPlayPause() {
            try {
                if (headsetEnabled) {
                    String status = PlayerClient.getInstance().getPlayerStatus();
                    // Playing pauses and paused resumes; stopped starts through playPrevious, and
                    // any other status does nothing.
                    if (status.equals("_player_playing_")) {
                        PlayerClient.getInstance().pause();
                    } else if (status.equals("_player_paused_")) {
                        PlayerClient.getInstance().play();
                    } else if (status.equals("_player_stopped_")) {
                        PlayerClient.getInstance().playPrevious();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNext() {
            try {
                if (headsetEnabled) {
                    PlayerClient.getInstance().playNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPrevious() {
            try {
                if (headsetEnabled) {
                    PlayerClient.getInstance().playPrevious();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void registerHeadSet() {
        try {
            // Unregistering first drops any earlier registration of the same component; the
            // callback is set before registering, so a press that arrives right away has a target.
            HeadSet.getInstance().unregisterMediaButtonReceiver(this);
            HeadSet.getInstance().setCallback(headSetCallback);
            HeadSet.getInstance().registerMediaButtonReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterHeadSet() {
        try {
            HeadSet.getInstance().unregisterMediaButtonReceiver(this);
            // Clearing the static callback means later presses on any HeadSet object do nothing.
            HeadSet.getInstance().clearCallback();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both notification paths post to handler, so NotificationController is touched only on that
     * handler's thread and in the order the events came.
     */
    private PlayerListener<Music> playerListener = new PlayerListener<Music>() {
        @Override
        public void onProgressChanged(long position, long duration) {

        }

        @Override
        public void onPlayingItemChanged(Music item) {
            showNotification(item);
        }

        @Override
        public void onPlayStatusChanged(final String status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationController.getInstance().updatePlayState(status);
                }
            });
        }

        public void showNotification(final Music music) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationController.getInstance().show(PlayNannyService.this, music);
                }
            });
        }

        @Override
        public void onAudioSessionIdChanged(int sessionId) {

        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
