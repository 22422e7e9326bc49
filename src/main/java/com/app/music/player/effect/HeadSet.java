/*
 * Turns media-button broadcasts into play/pause, next and previous commands. onReceive counts
 * headset-hook releases, and the first release in a window schedules a PressTimerTask one second
 * later on the Timer thread. That task maps the count to a message code, and the Handler then
 * calls the matching ButtonCallback method on its own looper. The dedicated next and previous keys
 * skip the window and send their codes at once. clickCount and callback are static, so every
 * HeadSet object shares them.
 */
package com.app.music.player.effect;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class HeadSet extends BroadcastReceiver {
    private static HeadSet instance;
    private static ButtonCallback callback;

    /**
     * Each HeadSet object owns its own Timer, and with it one background thread that runs the
     * delayed count tasks.
     */
    private Timer timer = new Timer();
    // number of hook presses collected within the one-second window
    private static int clickCount;

    public static HeadSet getInstance() {
        if (instance == null) {
            synchronized (HeadSet.class) {
                if (instance == null) {
                    instance = new HeadSet();
                }
            }
        }
        return instance;
    }

    public interface ButtonCallback {
        void onPlayPause();

        void onNext();

        void onPrevious();
    }

    /**
     * Runs once per window. Example: three hook presses within one second leave clickCount at 3,
     * so code 3 goes out and onPrevious runs; a fourth press after the reset opens a new window.
     */
    class PressTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Reading and resetting the count share the press handler's lock, so a press
                // that arrives meanwhile either counts here or opens a new window.
                synchronized (HeadSet.class) {
                    if (clickCount == 1) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    } else if (clickCount == 2) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    } else if (clickCount >= 3) {
                        if (handler != null) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                    clickCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The default Handler constructor binds to the looper of the thread that builds this object,
     * so callbacks run there rather than on the Timer thread. Code 1 is play/pause, 2 is next and
     * 3 is previous; other codes, and any code while no callback is set, are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (callback != null) {
                        callback.onPlayPause();
                    }
                } else if (msg.what == 2) {
                    if (callback != null) {
                        callback.onNext();
                    }
                } else if (msg.what == 3) {
                    if (callback != null) {
                        callback.onPrevious();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (key == null) return;
            // Only ACTION_UP is acted on, so a press with its down and up events counts once.
            if (key.getAction() != KeyEvent.ACTION_UP) return;
            if (key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                // Only the press that lifts the count from 0 to 1 schedules a task; later presses
                // in the same second just add to the count the task will read.
                synchronized (HeadSet.class) {
                    clickCount ++;
                    if (clickCount == 1) {
                        PressTimerTask task = new PressTimerTask();
                        timer.schedule(task, 1000);
                    }
                }
            } else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Stores into the static field, so the callback applies to every HeadSet object, not just this
     * one.
     */
    public void setCallback(ButtonCallback callback) {
        HeadSet.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Names this class as the media-button receiver component of the calling package through
     * AudioManager; failures are printed and ignored.
     */
    public void registerMediaButtonReceiver(Context ctx) {
        try {
            AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            audioManager.registerMediaButtonEventReceiver(new ComponentName(ctx.getPackageName(), HeadSet.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterMediaButtonReceiver(Context ctx) {
        try {
            AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(ctx.getPackageName(), HeadSet.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
