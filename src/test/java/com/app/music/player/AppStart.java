/*
 * Drives one launch end to end: it fills the media provider with three one-kilobyte mp3 files,
 * fixes every media player source at 185000 ms, and registers a PlayerService binder so a bind
 * request from the app is answered. The splash activity is found from the launch intent rather
 * than named, then three seconds of looper time let it start the next screen, whose intent is read
 * back and built. The started services are created afterwards, the looper gets one more second,
 * and the home screen is drawn to a file.
 */
package com.app.music.player;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.android.audio.player.service.PlayerService;
import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the phone. It launches the manifest's launcher activity with the
 * requested permissions granted, follows the splash to the home screen, creates the services the
 * app starts and writes a PNG of each screen under target/screens/. Run alone with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These three are granted before any activity exists, so checks made during setup already
        // see them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The provider is registered under the MediaStore authority, so media store queries the
        // app makes reach this instance.
        MediaProvider store = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String[][] songs = {{"Morning Light", "Ana Vale", "Open Roads"}, {"Night Drive", "The Ferrymen", "Harbour"},
                {"River Song", "Ana Vale", "Open Roads"}};
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        for (String[] song : songs) {
            File file = new File(music, song[0] + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds 1024 zero bytes; the reported length comes from the media info
                // provider set below, not from the file contents.
                out.write(new byte[1024]);
            }
            // 185000 ms is three minutes five seconds, the same length the media info provider
            // reports for every source.
            store.addAudio(file.getPath(), song[0], song[1], song[2], 185000);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        // The service is created once here and its binder registered for the PlayerService
        // component, so a bindService call on the app is answered with that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                Robolectric.buildService(PlayerService.class).create().get().onBind(null));

        // Going through the package manager's launch intent follows the manifest, so changing the
        // launcher activity needs no change here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        screenshot(splash, "1-splash");
        // If the splash starts nothing in these three seconds, getNextStartedActivity returns null
        // and the next statement throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // As on a phone, each service the app started is created, in the order asked, before the
        // main looper idles and hands over the player's binding.
        Intent service;
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // started service has been created; only onCreate is called, not onStartCommand.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class), service).get().onCreate();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screenshot(home, "2-home");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the activity must already be laid
        // out; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Screens go under target/screens of the working directory, and a file with the same name
        // is overwritten on each run.
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png"));
    }
}
