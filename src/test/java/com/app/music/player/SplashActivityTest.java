/*
 * Checks that the splash screen asks for three permissions with request code 100. Even with one
 * refused, it opens MainActivity after a delay and finishes itself.
 */
package com.app.music.player;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashAsksForPermissionsThenHandsOverToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Popped so the later checks see only activities started after the result.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog

        // One denied permission out of three still leads on to the home screen.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The hand-off comes between 2900 and 3100 ms after the result: nothing has started after
        // 2900 ms, and MainActivity has started after 200 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
