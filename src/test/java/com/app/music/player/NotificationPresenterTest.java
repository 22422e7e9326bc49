/*
 * Checks the playback notification. Once the first song plays, its title and artist are read from
 * the notification's own layout. Then the notification's button intents are fired to toggle play,
 * skip and cancel, and the player and notification are checked after each one.
 */
package com.app.music.player;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.audio.player.PlayerClient;
import com.app.music.player.notification.NotificationPresenter;
import com.app.music.player.service.BridgeService;
import com.app.music.player.tool.library.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.app.music.player.LocalMusicActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationPresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerClient client = PlayerClient.getInstance();

    /**
     * Reads only the first posted notification, inflating its RemoteViews with no parent so a
     * field's text can be read.
     */
    private String shown(ShadowNotificationManager notifications, int id) {
        Notification notification = notifications.getAllNotifications().get(0);
        View view = notification.contentView.apply(app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * FLAG_NO_CREATE returns only a PendingIntent the app already made with this request code and
     * an equal intent, here matched by action alone. Otherwise it gives null and send() throws, so
     * each tap also proves the button was registered: 2 play or pause, 3 next, 4 cancel.
     */
    private void tap(int requestCode, String action) throws Exception {
        PendingIntent.getBroadcast(app, requestCode, new Intent(action), PendingIntent.FLAG_NO_CREATE).send();
        idle(100);
    }

    @Test
    public void notificationShowsThePlayingSongAndItsButtonsAct() throws Exception {
        LocalMusicActivityTest.library(app);
        Robolectric.buildService(BridgeService.class).create();
        idle(0);
        Robolectric.buildService(com.app.music.player.service.PlayNannyService.class).create();
        client.setPlaylist(MediaScanner.queryMusic(app, true));
        client.playAt(0);
        idle(500);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("Alpha", shown(notifications, R.id.title));
        assertEquals("Ana", shown(notifications, R.id.subtitle));

        // Two taps on the same button toggle, pausing and then playing again.
        tap(2, NotificationPresenter.ACTION_UPDATE_STATE);
        assertEquals("_player_paused_", client.getPlayerStatus());
        tap(2, NotificationPresenter.ACTION_UPDATE_STATE);
        assertEquals("_player_playing_", client.getPlayerStatus());
        tap(3, NotificationPresenter.ACTION_NEXT);
        assertEquals("Beta", shown(notifications, R.id.title));
        // Cancel both pauses the player and removes every notification.
        tap(4, NotificationPresenter.ACTION_CANCEL);
        assertEquals("_player_paused_", client.getPlayerStatus());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
