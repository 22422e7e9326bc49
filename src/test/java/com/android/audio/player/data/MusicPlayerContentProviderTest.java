/*
 * Writes a ConfigSwitch row through ConfigDataAccess and checks three things: the provider returns
 * the updated value, it keeps the row the app created at startup, and it notifies observers.
 */
package com.android.audio.player.data;

import android.app.Application;
import android.net.Uri;

import com.android.audio.player.data.access.ConfigDataAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerContentProviderTest {

    @Test
    public void storesRowAndGivesItBack() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch");
        String[] columns = {"keyStatus"};
        String[] fade = {"_setting_fade_current_time_"};
        ConfigDataAccess access = new ConfigDataAccess(app);

        // The insert comes before the update, so the query must return 3000, not 2000. The
        // selection keyTitle=? with the fade key as its argument picks that row.
        access.insert(uri, Collections.singletonMap(fade[0], "2000"));
        access.update(uri, Collections.singletonMap(fade[0], "3000"), "keyTitle=?", fade);

        assertEquals("3000", access.query(uri, columns, "keyTitle=?", fade, null));
        // The app's first start created the headset row with its default.
        assertEquals("1", access.query(uri, columns, "keyTitle=?", new String[] {"_setting_headset_"}, null));
        // Observers of ConfigSwitch (PlayNannyService) hear each write.
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().size() >= 2);
    }
}
