/*
 * Lazily creates one NotificationPresenter on the first show call and forwards song, play-state
 * and cancel requests to it; play-state updates and cancels before any show do nothing.
 */
package com.app.music.player.notification;

import android.content.Context;

import com.android.audio.player.bean.Music;

public class NotificationController {
    private static NotificationController instance;
    private NotificationPresenter presenter = null;

    private NotificationController() {

    }

    public static NotificationController getInstance() {
        if (instance == null) {
            synchronized (NotificationController.class) {
                if (instance == null) {
                    instance = new NotificationController();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls reuse the same presenter, so its builder and manager carry over between songs.
     */
    public void show(Context context, Music music) {
        if (presenter == null) {
            presenter = new NotificationPresenter();
        }
        presenter.updateNotification(context, music);
    }

    public void updatePlayState(String status) {
        if (presenter == null) return;
        presenter.updatePlayState(status);
    }

    public void cancel() {
        if (presenter == null) return;
        presenter.cancel();
    }
}
