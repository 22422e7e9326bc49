/*
 * Checks the settings pages and what the running player does with what they save. The fade tests
 * set the cross-fade length either on its page or straight in ConfigDataAccess before start. They
 * then play two songs and count the sounding MediaPlayers through the shadows collected in
 * players. The headset test turns the switch and sends counted headset-hook presses. The rescan
 * tests watch the scan's counter, button and crash handling with and without storage, and the last
 * test checks the version on the about page.
 */
package com.app.music.player;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.data.access.ConfigDataAccess;
import com.app.music.player.service.BridgeService;
import com.app.music.player.service.PlayNannyService;
import com.app.music.player.tool.library.MediaScanner;
import com.app.music.player.view.RescanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.app.music.player.LocalMusicActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings pages, and what PlayNannyService does with what they save.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerClient client = PlayerClient.getInstance();
    /**
     * Every MediaPlayer shadow in creation order; the cross-fade check reads the first two.
     */
    private final ArrayList<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Registered before anything plays, so no player is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LocalMusicActivityTest.library(app);
    }

    /**
     * The app's start in a phone's order: BridgeService binds the player and starts
     * PlayNannyService, which is created before the binding arrives.
     */
    private void start() {
        Robolectric.buildService(BridgeService.class).get().onCreate();
        Robolectric.buildService(PlayNannyService.class).get().onCreate();
        idle(0);
        client.setPlayMode("_player_mode_cycle_");
        client.setPlaylist(MediaScanner.queryMusic(app, true));
    }

    /**
     * Each call builds a fresh activity, so a second open reads back what the first one saved.
     */
    private SettingDetailActivity open(String page) {
        Intent intent = new Intent(app, SettingDetailActivity.class).putExtra("_page_type_", page);
        return Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
    }

    @Test
    public void fadeTimeSavedOnItsPageReachesThePlayers() {
        start();
        SeekBar bar = open("_page_type_fade_").findViewById(R.id.fade_seekbar);
        assertEquals(2000, bar.getProgress());
        bar.setProgress(6000);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it to make the
        // page save the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(6000, ((SeekBar) open("_page_type_fade_").findViewById(R.id.fade_seekbar)).getProgress());
        assertCrossFadeLastsOverFourSeconds();
    }

    @Test
    public void fadeStoredBeforeTheStartReachesThePlayers() {
        // Stores 5000 ms under the fade key before either service exists, so the players must take
        // it up at start.
        String[] fade = {"_setting_fade_current_time_"};
        new ConfigDataAccess(app).update(Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch"),
                Collections.singletonMap(fade[0], "5000"), "keyTitle=?", fade);
        start();
        assertCrossFadeLastsOverFourSeconds();
    }

    private void assertCrossFadeLastsOverFourSeconds() {
        ShadowChoreographer.setPaused(true);
        client.playAt(0);
        idle(1000);
        // With a fade of 5000 or 6000 ms starting at next, both players sound at 4000 ms, and at
        // 7000 ms the fade is over and one is left. The 2000 ms start value would fail the first
        // check.
        client.playNext();
        idle(4000);
        // Four seconds into the cross-fade both players still sound.
        assertTrue(players.get(0).isReallyPlaying() && players.get(1).isReallyPlaying());
        idle(3000);
        assertEquals(1, players.stream().filter(ShadowMediaPlayer::isReallyPlaying).count());
    }

    /**
     * Only key-ups are sent, all before one idle, so they fall in one counting window. The 1300 ms
     * sleep leaves 300 ms past that second before idle(100) lets the counted action reach the
     * player.
     */
    private void press(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        }
        idle(0);
        // HeadSet counts the presses for one second of real time.
        Thread.sleep(1300);
        idle(100);
    }

    private void key(int action, int code) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    @Test
    public void headsetPressesFollowTheSwitch() throws Exception {
        start();
        SettingDetailActivity page = open("_page_type_headset_");
        ImageView headsetSwitch = page.findViewById(R.id.headset_switch);
        // The switch starts on, and the first click turns it off, so one press leaves playback
        // running. The second click turns it back on.
        assertTrue(headsetSwitch.isSelected());
        client.playAt(0);
        page.onHeadsetClicked(headsetSwitch);
        idle(0);
        press(1);
        assertEquals("_player_playing_", client.getPlayerStatus());

        page.onHeadsetClicked(headsetSwitch);
        idle(0);
        // With the switch on, one press pauses and another plays, two skip from Alpha to Beta, and
        // three go back to Alpha.
        press(1);
        assertEquals("_player_paused_", client.getPlayerStatus());
        press(1);
        assertEquals("_player_playing_", client.getPlayerStatus());
        press(2);
        assertEquals("Beta", client.getCurrentMusic().getTitle());
        press(3);
        assertEquals("Alpha", client.getCurrentMusic().getTitle());
        // A Bluetooth headset's Next key sends a down and an up: one song on.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        idle(0);
        assertEquals("Beta", client.getCurrentMusic().getTitle());
    }

    @Test
    public void rescanCountsTheAudioFilesAndStopsOnItsButton() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingDetailActivity page = open("_page_type_rescan_");
        // Another draw during the sweep, as a parent's redraw makes, keeps one repaint pending.
        RescanView sweep = page.findViewById(R.id.rescanView);
        // A bitmap the size of the laid-out view lets draw be called by hand, and the queue size
        // is read between two draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(sweep.getWidth(), sweep.getHeight(), Bitmap.Config.ARGB_8888));
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
        sweep.startAni();
        sweep.draw(canvas);
        int pending = queue.internalGetSize();
        sweep.draw(canvas);
        assertEquals(pending, queue.internalGetSize());
        TextView button = page.findViewById(R.id.function);
        // The scan needs real time, so the loop polls up to 100 times with 50 ms sleeps, about
        // five seconds. Each poll is followed by idle(0) to run what the scan posted, until the
        // button's tag reads stopped.
        for (int i = 0; i < 100 && !"stopped".equals(button.getTag()); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals("4", ((TextView) page.findViewById(R.id.scanNums)).getText().toString());

        // One click starts a new scan and the label offers stopping; a second click stops it,
        // setting the tag and the start label back.
        button.performClick();
        assertEquals(page.getString(R.string.common_setting_rescan_stop_rescan), button.getText().toString());
        button.performClick();
        assertEquals("stopped", button.getTag());
        assertEquals(page.getString(R.string.common_setting_rescan_start_rescan), button.getText().toString());
    }

    @Test
    public void rescanWithoutStorageStopsWithoutACrash() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Collects exceptions from any thread, such as the scan's, so a crash off the main thread
        // shows up in the list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        SettingDetailActivity page = open("_page_type_rescan_");
        Thread.sleep(500);
        idle(0);
        assertEquals("stopped", page.findViewById(R.id.function).getTag());
        // Compared with an empty list, so a failure prints the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void aboutPageShowsTheVersion() {
        SettingDetailActivity page = open("_page_type_about_");
        assertEquals("1.2", ((TextView) page.findViewById(R.id.version)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
