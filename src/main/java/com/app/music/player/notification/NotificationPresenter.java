/*
 * Builds and updates the music notification from a custom RemoteViews layout, always posting it
 * under one fixed id. The first update, or the first after cancel, creates a new builder and
 * views, fills them from the song and binds the click broadcasts. Later updates refill the same
 * views and notify again. Each fill starts an asynchronous cover load that posts again once the
 * bitmap arrives, and updatePlayState only swaps the play icon.
 */
package com.app.music.player.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.bean.Music;
import com.app.music.player.MainActivity;
import com.app.music.player.R;
import com.app.music.player.image.ImageLoader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class NotificationPresenter {
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder builder = null;

    /**
     * One id for every post, so each notify replaces the previous music notification instead of
     * adding another.
     */
    public static final int NOTIFICATION_MUSIC_PLAYING = 101;

    /**
     * Broadcast actions bound to the notification's buttons and handled by NotificationReceiver.
     */
    public static final String ACTION_UPDATE_STATE = "com.app.music.player.update.state";
    public static final String ACTION_NEXT = "com.app.music.player.next";
    public static final String ACTION_CANCEL = "com.app.music.player.cancel";

    public NotificationPresenter() {
    }

    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_MUSIC_PLAYING);
        }
        // Dropped so the play-state update that follows the pause cannot post it again; the next
        // song builds it anew.
        builder = null;
    }

    /**
     * Click actions are bound only when this build has a song; later updates reuse these views and
     * their intents, so a build with null leaves the buttons without actions.
     */
    private void buildNotification(Context context, Music playing) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Not ongoing and not auto-cancel: the user can swipe it away, but tapping it does not
        // remove it.
        builder.setOngoing(false);
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setCustomContentView(views);
        if (playing != null) {
            fillViews(context, views, playing);
            bindActions(context, views);
        }
        notificationManager.notify(NOTIFICATION_MUSIC_PLAYING, builder.build());
    }

    public void updateNotification(Context context, Music playing) {
        if (builder == null) {
            buildNotification(context, playing);
        } else {
            // Reuses the content view set at build time, so the edits land in the layout the
            // builder will post again.
            RemoteViews views = builder.getContentView();
            fillViews(context, views, playing);
            notificationManager.notify(NOTIFICATION_MUSIC_PLAYING, builder.build());
        }
    }

    private void fillViews(Context context, RemoteViews views, Music playing) {
        views.setTextViewText(R.id.title, playing.getTitle());
        views.setTextViewText(R.id.subtitle, playing.getSinger());
        // The icon follows the player's status at fill time, not a state passed in by the caller.
        if (PlayerClient.getInstance().getPlayerStatus().equals("_player_playing_")) {
            views.setImageViewResource(R.id.play_state, R.mipmap.icon_notification_playing);
        } else {
            views.setImageViewResource(R.id.play_state, R.mipmap.icon_notification_paused);
        }
        // The cover arrives later through the image loader; the callback writes it into the same
        // views and posts again, so text and icon appear before the cover does.
        ImageLoader.load(context, playing.getCover(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    try {
                        views.setImageViewBitmap(R.id.cover, resource);
                        notificationManager.notify(NOTIFICATION_MUSIC_PLAYING, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void bindActions(Context context, RemoteViews views) {
        //set action to open the main screen
        Intent activityIntent = new Intent(context, MainActivity.class);
        // Each button gets its own request code, 1 to 4, and FLAG_UPDATE_CURRENT lets a rebuild
        // refresh an existing PendingIntent with the same code instead of creating another.
        PendingIntent activity = PendingIntent.getActivity(context, 1, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.rootView, activity);
        //set action to pause or resume playing music
        Intent intent = new Intent(ACTION_UPDATE_STATE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.play_state, pendingIntent);
        //set action to start next music
        Intent nextIntent = new Intent(ACTION_NEXT);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 3, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.play_next, pendingIntentNext);
        //set action to pause playback and remove the notification
        Intent cancelIntent = new Intent(ACTION_CANCEL);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 4, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.cancel, pendingIntentCancel);
    }

    public void updatePlayState(String state) {
        if (state == null) return;
        try {
            // With builder null, as before any build or after cancel, this throws and the catch
            // below swallows it, so nothing is posted.
            RemoteViews views = builder.getContentView();
            if (state.equals("_player_playing_")) {
                views.setImageViewResource(R.id.play_state, R.mipmap.icon_notification_playing);
            } else {
                views.setImageViewResource(R.id.play_state, R.mipmap.icon_notification_paused);
            }
            notificationManager.notify(NOTIFICATION_MUSIC_PLAYING, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
