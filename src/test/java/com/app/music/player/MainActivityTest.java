/*
 * Drives the home screen against live services. setUp creates MainActivity and takes the
 * BridgeService start intent the activity issued to create that service. It checks that
 * PlayNannyService was started after that, sets cycle mode and the scanned playlist, and only then
 * resumes the activity. tearDown destroys the activity and the service. The tests cover the entry
 * screens, the playback bar with its play-mode button, and the sleep timer.
 */
package com.app.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.activity.EqualizerActivity;
import com.android.sdk.download.AbsActivity;
import com.app.music.player.service.BridgeService;
import com.app.music.player.service.PlayNannyService;
import com.app.music.player.tool.PreferenceHelper;
import com.app.music.player.tool.library.MediaScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.app.music.player.LocalMusicActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerClient client = PlayerClient.getInstance();
    /**
     * Held so tearDown can destroy what setUp built.
     */
    private ServiceController<BridgeService> bridge;
    private ActivityController<MainActivity> home;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalMusicActivityTest.library(app);
        home = Robolectric.buildActivity(MainActivity.class).create();
        // The home screen starts BridgeService, which binds the player and starts PlayNannyService.
        bridge = Robolectric.buildService(BridgeService.class, started(BridgeService.class)).create();
        idle(0);
        assertNotNull(started(PlayNannyService.class));
        client.setPlayMode("_player_mode_cycle_");
        client.setPlaylist(MediaScanner.queryMusic(app, true));
        activity = home.start().resume().visible().get();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        bridge.destroy();
    }

    /**
     * Pops started-service intents in order until one names the class, dropping the others on the
     * way, and gives null once the queue runs dry. Popped intents are gone, so setUp's
     * PlayNannyService check only sees services started after BridgeService's intent.
     */
    private Intent started(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each click is followed by a second of idle, so the player and the bar have acted before the
     * next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // The entries are taken as the children of the timer's parent, in this fixed order: local
        // music, equalizer, four settings pages told apart by their _page_type_ extra (rescan,
        // fade, headset, about), then help. A null marks an entry that sends no such extra, which
        // getStringExtra reports as null.
        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.timer).getParent();
        Class<?>[] screens = {LocalMusicActivity.class, EqualizerActivity.class, SettingDetailActivity.class,
                SettingDetailActivity.class, SettingDetailActivity.class, SettingDetailActivity.class, HelpActivity.class};
        String[] pages = {null, null, "_page_type_rescan_", "_page_type_fade_", "_page_type_headset_", "_page_type_about_", null};
        for (int i = 0; i < screens.length; i++) {
            entries.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(pages[i], intent.getStringExtra("_page_type_"));
            // The equalizer needs a phone-like equalizer shadow; its own test opens it.
            if (i == 1) continue;
            // asSubclass narrows the class for buildActivity. A screen that rejects its intent and
            // finishes at once fails the next check.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
            assertFalse(screen.get().isFinishing());
            // Closed again, which takes its lists off ListenerDispatcher.
            screen.pause().stop().destroy();
            // Read from the intent captured before the screen was built, so destroying the screen
            // does not affect it.
            if (i == 6) assertEquals(activity.getString(R.string.help_text), intent.getStringExtra(AbsActivity.EXTRA_PAGE));
        }
    }

    @Test
    public void barFollowsThePlayerAndThePlayModeChangesWhatPlaysNext() {
        assertEquals("Cycle", text(R.id.play_mode));
        client.playAt(0);
        idle(3000);
        assertEquals("Alpha", text(R.id.title));
        assertEquals("Ana", text(R.id.subtitle));
        assertEquals("Pause", text(R.id.play_state));
        // The button labels the action it offers: Pause while playing, Play once paused.
        click(R.id.play_state);
        assertEquals("_player_paused_", client.getPlayerStatus());
        assertEquals("Play", text(R.id.play_state));

        click(R.id.next);
        assertEquals("Beta", text(R.id.title));
        // The mode button steps from Cycle to Single, then Random, then back to Cycle. In Single,
        // next keeps Beta, and that is checked on the client rather than on the bar.
        click(R.id.play_mode);
        assertEquals("Single", text(R.id.play_mode));
        click(R.id.next);
        assertEquals("Beta", client.getCurrentMusic().getTitle());
        click(R.id.play_mode);
        assertEquals("Random", text(R.id.play_mode));
        click(R.id.play_mode);
        assertEquals("Cycle", text(R.id.play_mode));
        // Back in Cycle, previous from Beta gives Alpha.
        click(R.id.previous);
        assertEquals("Alpha", text(R.id.title));
    }

    @Test
    public void sleepTimerPausesThePlayerWhenItEnds() {
        client.playAt(0);
        idle(3000);
        activity.findViewById(R.id.timer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the 15-minute choice, which is saved as the string 15.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("Sleep timer: 15 min", text(R.id.timer));
        assertEquals("15", PreferenceHelper.getInstance().getString(app, "_tag_timer_", null));

        // Timed from the dialog pick: at 840000 ms (14 min) the song still plays. Another 61 s
        // takes it to 15 min 1 s, past the end, where the player is paused and the stored timer
        // reads 0 again.
        idle(14 * 60000);
        assertEquals("_player_playing_", client.getPlayerStatus());
        idle(61000);
        assertEquals("_player_paused_", client.getPlayerStatus());
        assertEquals("0", PreferenceHelper.getInstance().getString(app, "_tag_timer_", null));
    }
}
