/*
 * A process-wide countdown that pauses the player when a set duration has elapsed. After
 * setDuration, start records an end time on the elapsedRealtime clock and posts message 1. The
 * handler reposts itself after each tick until no time remains, then calls finish, which pauses
 * playback and stores "0" under "_tag_timer_". start and the handler lock the same instance.
 */
package com.app.music.player.tool.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.android.audio.player.PlayerClient;
import com.app.music.player.application.App;
import com.app.music.player.tool.PreferenceHelper;

public class SleepTimer {

    private static SleepTimer instance;

    private long duration = 0;// 定时总时长
    private long interval = 1000;// 时间间隔
    private long endTime;
    private boolean stopped = false;

    public static SleepTimer getInstance() {
        if (instance == null) {
            synchronized (SleepTimer.class) {
                if (instance == null) {
                    instance = new SleepTimer();
                }
            }
        }
        return instance;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (SleepTimer.this) {
                if (stopped) {
                    return;
                }
                // Remaining time is recomputed from endTime on every message, so late deliveries
                // do not build up drift.
                final long millisLeft = endTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    finish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    // With interval 1000 and a 2300 ms tick, the delay goes -1300, then -300, then
                    // 700, landing on the next whole interval.
                    long delay;
                    // In the final partial interval the next message is timed for the end: with
                    // 400 ms left and a 50 ms tick, the delay is 350 ms.
                    if (millisLeft < interval) {
                        delay = millisLeft - tickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        // take into account onTick taking time to execute
                        delay = interval - tickDuration;

                        // special case: onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0)
                            delay += interval;
                    }

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public final synchronized SleepTimer start() {
        stopped = false;
        // A zero or negative duration pauses at once without scheduling any message.
        if (duration <= 0) {
            finish();
            return this;
        }
        endTime = SystemClock.elapsedRealtime() + duration;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * 定时结束,暂停播放器
     */
    public void finish() {
        PlayerClient.getInstance().pause();
        try {
            PreferenceHelper.getInstance().put(App.getInstance(), "_tag_timer_", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTick(long millisLeft) {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
