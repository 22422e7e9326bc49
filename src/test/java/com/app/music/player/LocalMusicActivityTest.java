/*
 * Drives the local music screens against a filled media provider and a bound player. setUp loads
 * four songs, binds PlayerClient, makes RxJava io work run in place and collects RxJava errors,
 * then opens LocalMusicActivity; tearDown destroys every activity opened through open, resets
 * RxJava and fails the test if any error was collected. The tests reach each tab through the
 * ViewPager adapter, find rows by their title text and check what the shared PlayerClient reports
 * as playing.
 */
package com.app.music.player;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.service.PlayerService;
import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * PlayerClient is a shared singleton, so setUp binds it and tearDown unbinds it around every
     * test.
     */
    private final PlayerClient client = PlayerClient.getInstance();
    private LocalMusicActivity activity;
    /**
     * Filled by the RxJava error handler set in setUp and required to be empty in tearDown.
     */
    private final List<Throwable> errors = new ArrayList<>();
    /**
     * Every controller made by open, kept so tearDown can destroy them in the order they were
     * opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Fills the media store stand-in (title, singer, album, folder, ms) and makes the player
     * service ready to bind.
     */
    static void library(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaProvider store = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The 60000 ms song is exactly one minute, so it is the one the lists leave out; the other
        // three run 185000 ms. That gives the counts the tests expect: three songs, two singers
        // with two and one songs, the album Roads with two, and the folder Rock with one.
        String[][] songs = {{"Alpha", "Ana", "Roads", "Pop", "185000"}, {"Beta", "Ben", "Harbour", "Rock", "185000"},
                {"Gamma", "Ana", "Roads", "Pop", "185000"}, {"Jingle", "Ben", "Harbour", "Rock", "60000"}};
        for (String[] song : songs) {
            // song[3] becomes the parent directory of the file, so each entry's folder comes from
            // its path.
            File file = new File(Environment.getExternalStorageDirectory(), song[3] + "/" + song[0] + ".mp3");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
            store.addAudio(file.getPath(), song[0], song[1], song[2], Integer.parseInt(song[4]));
        }
        // MusicPlayer hands MediaPlayer a file descriptor, so every source gets the same length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        // Registered after the service is created once, so every bindService for PlayerService in
        // these tests gets the same binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                Robolectric.buildService(PlayerService.class).create().get().onBind(null));
    }

    /**
     * tearDown closes every screen opened here, which takes their lists off ListenerDispatcher.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the lifecycle through resume and makes the activity visible, so the returned
        // activity is ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Advances the main looper clock by the given time and runs everything that falls due; idle(0)
     * runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() throws Exception {
        library(app);
        client.bindService(app);
        // idle(0) between binding and setting the play mode runs any connection work posted to the
        // main looper first.
        idle(0);
        client.setPlayMode("_player_mode_cycle_");
        // The scan runs on RxJava's io scheduler; here it runs in place and hands over on the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A crash while the lists are filled would otherwise only be printed.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The activity is opened only after the RxJava hooks are in place, so its scan uses the
        // trampoline scheduler and reports failures to errors.
        activity = open(LocalMusicActivity.class, null);
        // 100 ms of looper time lets the lists fill before any test reads them.
        idle(100);
    }

    @After
    public void tearDown() {
        // Every opened screen is destroyed before RxJava and the player binding are reset.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        RxJavaPlugins.reset();
        client.unbindService(app);
        // Comparing with an empty list prints any collected throwable in the failure message.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    private RecyclerView tab(int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The fragment's view is cast to RecyclerView, so each tab's root view must be the list
        // itself; as the tests use them, 0 is songs, 1 singers, 2 albums and 3 folders.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static View row(RecyclerView list, String title) {
        // Only attached child views are searched, so a row that is not laid out counts as absent
        // and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) return row;
        }
        return null;
    }

    private static String subtitle(RecyclerView list, String title) {
        // Throws NullPointerException when no row carries that title.
        return ((TextView) row(list, title).findViewById(R.id.subtitle)).getText().toString();
    }

    private String playing() {
        return client.getCurrentMusic().getTitle();
    }

    @Test
    public void listsSongsLongerThanAMinuteInFourGroupedTabs() {
        RecyclerView songs = tab(0);
        assertEquals(3, songs.getAdapter().getItemCount());
        assertEquals("Ana", subtitle(songs, "Alpha"));
        // The one-minute song has no row because it falls at the length cut.
        assertNull(row(songs, "Jingle"));
        assertEquals(2, tab(1).getAdapter().getItemCount());
        // The subtitle keeps the plural form even for a single song.
        assertEquals("2 songs", subtitle(tab(1), "Ana"));
        assertEquals("1 songs", subtitle(tab(1), "Ben"));
        assertEquals("2 songs", subtitle(tab(2), "Roads"));
        assertEquals("1 songs", subtitle(tab(3), "Rock"));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutLoading).getVisibility());
    }

    @Test
    public void emptyStoreLeavesTheTabsEmpty() {
        // A second provider is set up under the same authority, this time left empty, before a new
        // screen is opened.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        activity = open(LocalMusicActivity.class, null);
        idle(100);
        assertEquals(0, tab(0).getAdapter().getItemCount());
        // With nothing to group, the singer tab gets no adapter at all, while the song tab gets an
        // empty one.
        assertNull(tab(1).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutLoading).getVisibility());
    }

    @Test
    public void groupOpensItsDetailPageWhichPlaysAllRandomAndTappedSong() {
        row(tab(1), "Ana").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The detail page is chosen by the type and title extras.
        assertEquals("_artist_", intent.getStringExtra("type"));
        assertEquals("Ana", intent.getStringExtra("title"));
        LocalMusicDetailActivity detail = open(LocalMusicDetailActivity.class, intent);
        idle(100);
        assertEquals("Ana", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Gamma").performClick();
        assertEquals("Gamma", playing());
        // In cycle mode, play all starts at Alpha, the first of the singer's two songs, and
        // playNext then moves to Gamma; random play must land on one of the two.
        detail.findViewById(R.id.playAll).performClick();
        assertEquals("Alpha", playing());
        client.playNext();
        assertEquals("Gamma", playing());
        detail.findViewById(R.id.randomPlay).performClick();
        assertTrue(Arrays.asList("Alpha", "Gamma").contains(playing()));

        row(tab(3), "Rock").performClick();
        Intent rock = shadowOf(activity).getNextStartedActivity();
        LocalMusicDetailActivity folder = open(LocalMusicDetailActivity.class, rock);
        assertEquals("Rock", ((TextView) folder.findViewById(R.id.headerTitle)).getText().toString());
        // The artist page, handed the folder's intent, shows the folder's list.
        detail.onNewIntent(rock);
        // One song, because the other file in Rock is cut by length.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void tappedRowPlaysAndIsHighlighted() {
        RecyclerView songs = tab(0);
        row(songs, "Beta").performClick();
        // Three seconds lets the player reach the playing state before status and row colours are
        // read.
        idle(3000);
        assertEquals("Beta", playing());
        assertEquals("_player_playing_", client.getPlayerStatus());
        // The playing row's title turns #00ffff while every other title stays white.
        assertEquals(Color.parseColor("#00ffff"), ((TextView) row(songs, "Beta").findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) row(songs, "Alpha").findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void searchFindsByTitleOrSingerAndPlays() {
        activity.findViewById(R.id.headerSearch).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SearchActivity search = open(SearchActivity.class, intent);
        EditText query = search.findViewById(R.id.searchInput);
        RecyclerView results = search.findViewById(R.id.recyclerView);

        // Lower case matches the singer field here, giving both of that singer's songs; the query
        // "Bet" then matches Beta by title.
        query.setText("ana");
        // Each change of query needs looper time before the results list updates.
        idle(100);
        assertEquals(2, results.getAdapter().getItemCount());
        query.setText("Bet");
        idle(100);
        assertEquals(1, results.getAdapter().getItemCount());
        row(results, "Beta").performClick();
        assertEquals("Beta", playing());
    }
}
