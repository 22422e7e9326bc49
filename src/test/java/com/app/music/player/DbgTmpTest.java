package com.app.music.player;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.bean.Music;
import com.android.audio.player.service.PlayerService;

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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DbgTmpTest {
    @Test
    public void a() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerClient client = PlayerClient.getInstance();
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        ArrayList<Music> songs = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String id : new String[] {"a", "b", "c"}) {
            File file = new File(app.getFilesDir(), id + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[16]); }
            songs.add(new Music(id, "Song " + id, "Singer", file.getPath(), "Album", null));
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                Robolectric.buildService(PlayerService.class).create().get().onBind(null));
        client.bindService(app);
        shadowOf(Looper.getMainLooper()).idle();
        client.setPlaylist(songs);
        ShadowChoreographer.setPaused(true);
        client.setFadeDuration(4000);
        client.playAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        client.playNext();
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            StringBuilder sb = new StringBuilder("DBG t=" + i);
            for (ShadowMediaPlayer p : players) sb.append(" ").append(p.getLeftVolume());
            System.out.println(sb);
        }
        client.unbindService(app);
    }
}
