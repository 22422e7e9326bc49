/*
 * Main screen of the music app. It starts BridgeService when created. On each start it subscribes
 * to ListenerDispatcher, fills the now-playing bar from PlayerClient and restores the play-mode
 * and timer labels, and on stop it unsubscribes. The click handlers send playback and mode
 * commands to PlayerClient, open other screens with a custom transition, and set the sleep timer,
 * whose minutes are saved in preferences. Player events update the title, singer, cover and play
 * button.
 */
package com.app.music.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.activity.EqualizerActivity;
import com.android.audio.player.bean.Music;
import com.android.audio.player.core.PlayerListener;
import com.android.audio.player.observer.ListenerDispatcher;
import com.android.sdk.download.AbsActivity;
import com.app.music.player.base.BaseActivity;
import com.app.music.player.image.ImageLoader;
import com.app.music.player.service.BridgeService;
import com.app.music.player.tool.PreferenceHelper;
import com.app.music.player.tool.timer.SleepTimer;

import java.util.Arrays;
import java.util.List;

/**
 * Home screen: one entry per screen, the sleep timer, and a now-playing bar that follows the
 * player through ListenerDispatcher. It starts BridgeService, which binds the player.
 */
public class MainActivity extends BaseActivity implements PlayerListener<Music> {
    /**
     * The order matters: an index here picks the label at the same index in
     * R.array.main_play_modes, and the next index is the next mode in onPlayMode.
     */
    private static final List<String> PLAY_MODES = Arrays.asList("_player_mode_cycle_", "_player_mode_single_", "_player_mode_random_");
    /**
     * Indexed by the row tapped in R.array.main_timer_choices, so both must list the same choices
     * in the same order.
     */
    private static final int[] TIMER_MINUTES = {15, 30, 60, 90};

    private ImageView cover;
    private TextView titleView, singerView, playPauseButton, playModeButton, timerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        startService(new Intent(this, BridgeService.class));
    }

    @Override
    protected void initViews() {
        cover = findViewById(R.id.cover);
        titleView = findViewById(R.id.title);
        singerView = findViewById(R.id.subtitle);
        playPauseButton = findViewById(R.id.play_state);
        playModeButton = findViewById(R.id.play_mode);
        timerView = findViewById(R.id.timer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription lasts from onStart to onStop, so events update the views only while the
        // screen is visible.
        ListenerDispatcher.getInstance().addListener(this);
        try {
            // Fills the bar straight away instead of waiting for the next player event.
            onPlayingItemChanged(PlayerClient.getInstance().getCurrentMusic());
            onPlayStatusChanged(PlayerClient.getInstance().getPlayerStatus());
        } catch (NullPointerException e) {
            // The player is not bound yet; the bar fills in with its first event.
        }
        // The label comes from the kept mode, which PlayerClient returns even while the service is
        // unbound.
        playModeButton.setText(getResources().getStringArray(R.array.main_play_modes)[PLAY_MODES.indexOf(PlayerClient.getInstance().getPlayMode())]);
        String minutes = PreferenceHelper.getInstance().getString(this, "_tag_timer_", "0");
        // A stored "0" means no timer and shows the plain label; a stored "30" shows main_timer_on
        // with 30.
        timerView.setText(minutes.equals("0") ? getString(R.string.main_timer) : getString(R.string.main_timer_on, minutes));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ListenerDispatcher.getInstance().removeListener(this);
    }

    public void openLocalMusic(View view) {
        open(new Intent(this, LocalMusicActivity.class));
    }

    public void openEqualizer(View view) {
        open(new Intent(this, EqualizerActivity.class));
    }

    /**
     * The four settings entries carry their page type as their tag.
     */
    public void openSetting(View view) {
        open(new Intent(this, SettingDetailActivity.class).putExtra("_page_type_", (String) view.getTag()));
    }

    public void openHelp(View view) {
        open(new Intent(this, HelpActivity.class).putExtra(AbsActivity.EXTRA_PAGE, getString(R.string.help_text)));
    }

    private void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * The chosen minutes are kept under "_tag_timer_" until SleepTimer.finish sets it back to "0".
     */
    public void chooseSleepTimer(View view) {
        new AlertDialog.Builder(this).setItems(R.array.main_timer_choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row: row 1 gives 30 minutes, saved as "30" and run as 30 *
                // 60000 = 1800000 ms.
                PreferenceHelper.getInstance().put(MainActivity.this, "_tag_timer_", String.valueOf(TIMER_MINUTES[which]));
                SleepTimer.getInstance().setDuration(TIMER_MINUTES[which] * 60000L);
                SleepTimer.getInstance().start();
                timerView.setText(getString(R.string.main_timer_on, String.valueOf(TIMER_MINUTES[which])));
            }
        }).show();
    }

    public void onPlayPause(View view) {
        try {
            // Any status other than "_player_playing_" counts as not playing, so both paused and
            // stopped lead to play.
            if (PlayerClient.getInstance().getPlayerStatus().equals("_player_playing_")) {
                PlayerClient.getInstance().pause();
            } else {
                PlayerClient.getInstance().play();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void onPrevious(View view) {
        try {
            PlayerClient.getInstance().playPrevious();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void onNext(View view) {
        try {
            PlayerClient.getInstance().playNext();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycle, single and random follow each other in turn.
     */
    public void onPlayMode(View view) {
        // Wraps around: from random at index 2, (2 + 1) % 3 = 0 gives cycle, and a mode not in the
        // list (index -1) also gives cycle.
        int next = (PLAY_MODES.indexOf(PlayerClient.getInstance().getPlayMode()) + 1) % PLAY_MODES.size();
        try {
            PlayerClient.getInstance().setPlayMode(PLAY_MODES.get(next));
            // The label changes only after setPlayMode returns without throwing.
            playModeButton.setText(getResources().getStringArray(R.array.main_play_modes)[next]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayingItemChanged(Music music) {
        // A null song leaves the bar as it was.
        if (music == null) return;
        titleView.setText(music.getTitle());
        singerView.setText(music.getSinger());
        ImageLoader.loadCover(this, cover, music.getCover());
    }

    @Override
    public void onPlayStatusChanged(String status) {
        // The selected state and the text both follow whether the status is "_player_playing_".
        playPauseButton.setSelected(status.equals("_player_playing_"));
        playPauseButton.setText(status.equals("_player_playing_") ? R.string.main_pause : R.string.main_play);
    }

    /**
     * Progress and audio session events are not used on this screen.
     */
    @Override
    public void onProgressChanged(long progress, long total) {
    }

    @Override
    public void onAudioSessionIdChanged(int id) {
    }
}
