/*
 * Handles the notification's button broadcasts. The play button toggles between pause and play
 * based on the player's current status, next skips ahead, and cancel pauses playback and removes
 * the notification.
 */
package com.app.music.player.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.audio.player.PlayerClient;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(NotificationPresenter.ACTION_UPDATE_STATE)) {
            if (PlayerClient.getInstance().getPlayerStatus().equals("_player_playing_")) {
                PlayerClient.getInstance().pause();
            } else {
                PlayerClient.getInstance().play();
            }
        } else if (action.equals(NotificationPresenter.ACTION_NEXT)) {
            PlayerClient.getInstance().playNext();
        } else if (action.equals(NotificationPresenter.ACTION_CANCEL)) {
            // Pause runs first; cancel then drops the presenter's builder, which keeps the
            // play-state update that follows from posting the notification again.
            PlayerClient.getInstance().pause();
            NotificationController.getInstance().cancel();
        }
    }
}
