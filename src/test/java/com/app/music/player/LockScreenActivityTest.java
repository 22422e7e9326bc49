/*
 * Checks that a screen-off broadcast opens LockScreenActivity only while a song plays, and that
 * the lock screen's controls drive the player. Both services are created, the scanned songs become
 * the playlist, and screen-off is sent once with nothing playing and once after playAt(0). The
 * intent that was started then builds the real activity, and each control step begins from the
 * song and state the step before it left.
 */
package com.app.music.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.audio.player.PlayerClient;
import com.app.music.player.service.BridgeService;
import com.app.music.player.service.PlayNannyService;
import com.app.music.player.tool.library.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.music.player.LocalMusicActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerClient client = PlayerClient.getInstance();

    @Test
    public void opensWhenTheScreenTurnsOffDuringPlaybackAndItsControlsAct() throws Exception {
        LocalMusicActivityTest.library(app);
        Robolectric.buildService(BridgeService.class).create();
        Robolectric.buildService(PlayNannyService.class).create();
        idle(0);
        client.setPlaylist(MediaScanner.queryMusic(app, true));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        // The playlist is loaded but nothing plays, so screen off must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        client.playAt(0);
        idle(500);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
        // The app's own intent is passed on, so the activity gets whatever extras it carries;
        // setup() takes it through create, start, resume and visible.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, opened).setup().get();
        TextView title = lock.findViewById(R.id.music_title);
        assertEquals("Alpha", title.getText().toString());

        // Playback is running here, so one click on the status button pauses it. The title then
        // follows next and previous while paused.
        lock.findViewById(R.id.music_status).performClick();
        idle(100);
        assertEquals("_player_paused_", client.getPlayerStatus());
        lock.findViewById(R.id.music_next).performClick();
        idle(100);
        assertEquals("Beta", title.getText().toString());
        lock.findViewById(R.id.music_pre).performClick();
        idle(100);
        assertEquals("Alpha", title.getText().toString());

        // A drag on the progress bar holds its place while the song plays on, then seeks there.
        SeekBar progress = lock.findViewById(R.id.seekbar);
        shadowOf(progress).getOnSeekBarChangeListener().onStartTrackingTouch(progress);
        progress.setProgress(100000);
        idle(2000);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        idle(1000);
        // The check is at least 100000, not exactly, because the song keeps advancing during the
        // second after the seek.
        assertTrue(progress.getProgress() >= 100000);

        SeekBar volume = lock.findViewById(R.id.sound_seekbar);
        // setProgress reports the change with fromUser false, so the volume reaches the stream
        // only if the listener does not filter on fromUser.
        volume.setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
