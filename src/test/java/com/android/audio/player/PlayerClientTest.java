/*
 * Drives the PlayerClient singleton against a real PlayerService under Robolectric, with shadowed
 * MediaPlayers and three small files a, b and c as the playlist. setUp binds the client to the
 * service's binder, runs the looper once so the connection lands, registers a recording listener
 * on ListenerDispatcher and sets the playlist. tearDown removes the listener and the binding,
 * since the client and the dispatcher are singletons used by every test. Tests advance the main
 * looper's clock with idle so preparation, progress ticks, song ends and fades can happen, then
 * check the client's state and what the listener heard.
 */
package com.android.audio.player;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.audio.player.bean.Music;
import com.android.audio.player.core.MusicPlayer;
import com.android.audio.player.core.PlayerListener;
import com.android.audio.player.error.PlayerException;
import com.android.audio.player.observer.ListenerDispatcher;
import com.android.audio.player.service.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The client is a singleton, so settings one test makes, such as play mode or fade length, may
     * carry into later tests.
     */
    private final PlayerClient client = PlayerClient.getInstance();
    private final ArrayList<Music> songs = new ArrayList<>();
    private final ArrayList<String> statuses = new ArrayList<>();
    private final ArrayList<Music> items = new ArrayList<>();
    private final ArrayList<Long> positions = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer created, in creation order, filled by the create listener in
     * setUp.
     */
    private final ArrayList<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Appends each callback's value to the lists above, so tests read the latest entry at size() -
     * 1.
     */
    private final PlayerListener<Music> heard = new PlayerListener<Music>() {
        public void onPlayStatusChanged(String status) { statuses.add(status); }
        public void onProgressChanged(long progress, long total) { positions.add(progress); }
        public void onPlayingItemChanged(Music data) { items.add(data); }
        public void onAudioSessionIdChanged(int id) { }
    };

    @Before
    public void setUp() throws Exception {
        // MusicPlayer opens each file and hands MediaPlayer its descriptor; every source lasts 10 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String id : new String[] {"a", "b", "c"}) {
            File file = new File(app.getFilesDir(), id + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The 16 bytes only make the file exist so it can be opened; the media info
                // provider decides its length.
                out.write(new byte[16]);
            }
            songs.add(new Music(id, "Song " + id, "Singer", file.getPath(), "Album", null));
        }
        // Makes bindService connect to the binder of a PlayerService created here, instead of
        // starting one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                Robolectric.buildService(PlayerService.class).create().get().onBind(null));
        client.bindService(app);
        // Runs the posted connection callback before the listener and the playlist are set.
        idle(0);
        ListenerDispatcher.getInstance().addListener(heard);
        client.setPlaylist(songs);
    }

    @After
    public void tearDown() {
        ListenerDispatcher.getInstance().removeListener(heard);
        client.unbindService(app);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String current() {
        return client.getCurrentMusic().getId();
    }

    @Test
    public void playlistPlaysAndListenersHearIt() {
        client.playAt(1);
        // 1.5 s is enough for preparation and at least one progress tick, which the check that the
        // last position is above 0 needs.
        idle(1500);
        assertEquals("b", items.get(items.size() - 1).getId());
        assertEquals("b", current());
        assertEquals("_player_playing_", statuses.get(statuses.size() - 1));
        assertEquals("_player_playing_", client.getPlayerStatus());
        assertTrue(positions.get(positions.size() - 1) > 0);

        client.pause();
        idle(100);
        assertEquals("_player_paused_", statuses.get(statuses.size() - 1));
        assertEquals("_player_paused_", client.getPlayerStatus());
    }

    @Test
    public void nextAndPreviousFollowThePlayMode() {
        client.playAt(2);
        // In the default mode, next wraps from c to a. The test then expects previous from a to
        // stay on a.
        client.playNext();
        assertEquals("a", current());
        client.playPrevious();
        assertEquals("a", current());
        client.playNext();
        assertEquals("b", current());

        client.setPlayMode("_player_mode_single_");
        // Single mode keeps the current song for both next and previous.
        client.playNext();
        assertEquals("b", current());
        client.playPrevious();
        assertEquals("b", current());

        client.setPlayMode("_player_mode_random_");
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            client.playNext();
            picked.add(current());
        }
        assertTrue(picked.size() > 1);
    }

    @Test
    public void endOfSongMovesOn() {
        client.setPlayMode("_player_mode_cycle_");
        client.playAt(0);
        // 11 s passes the 10 s length every source reports, so the song ends and cycle mode moves
        // from a to b.
        idle(11000);
        assertEquals("b", current());
        assertEquals("b", items.get(items.size() - 1).getId());
    }

    @Test
    public void missingFileMovesOn() {
        // Song x points at a path that is never written, so index 0 fails to play. The test
        // expects the client to go on to b and keep playing.
        songs.set(0, new Music("x", "Gone", "Singer", app.getFilesDir() + "/gone.mp3", "Album", null));
        client.setPlaylist(songs);
        client.playAt(0);
        idle(1500);
        assertEquals("b", current());
        assertEquals("_player_playing_", client.getPlayerStatus());
    }

    @Test
    public void releasedPlayerStopsItsProgressTicks() {
        // A bare MusicPlayer outside the service. The empty onPlaybackFinished makes the end of a
        // song do nothing.
        MusicPlayer player = new MusicPlayer() {
            protected void onPlaybackFinished() { }
        };
        player.setListener(heard);
        player.setDataSource(songs.get(0).getUrl());
        idle(1500);
        player.release();
        // Ticks heard up to the release; the next 3 s must add none.
        int heardTicks = positions.size();
        idle(3000);
        assertEquals(heardTicks, positions.size());
    }

    @Test
    public void nextCrossFadesOverTheFadeLength() {
        // Frames follow the test's clock, so the fades take their time.
        ShadowChoreographer.setPaused(true);
        client.setFadeDuration(4000);
        client.playAt(0);
        // Song a has played for 1 s when next starts the fade, and 3.5 s later the 4 s fade is not
        // yet finished.
        idle(1000);
        client.playNext();
        idle(3500);
        // Well into the 4 s fade both players sound, one rising and one falling.
        for (ShadowMediaPlayer player : players) {
            assertTrue(player.isReallyPlaying());
            assertTrue(player.getLeftVolume() > 0f && player.getLeftVolume() < 1f);
        }
        // This is 5.5 s after next, past the 4 s fade. The test expects the second player created
        // to be stopped and the first to play at full left volume.
        idle(2000);
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(1).getState());
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals(1f, players.get(0).getLeftVolume(), 0f);
    }

    @Test
    public void unboundClientThrowsPlayerException() {
        client.unbindService(app);
        // play on an unbound client throws instead of doing nothing.
        assertThrows(PlayerException.class, client::play);
        // Rebinding lets tearDown unbind a client that is bound.
        client.bindService(app);
        idle(0);
    }
}
