/*
 * Checks that equalizer and bass-boost settings made on EqualizerActivity are stored, are applied
 * by a PlayerService created afterwards, and are shown again on a new screen. It also checks that
 * a knob's progress scales with its max. PhoneEqualizer, registered through @Config, answers the
 * equalizer's parameter queries, so the screen has a level range, band frequencies and presets to
 * show. Touches go straight to each view's onTouchEvent after one full draw of the window, which
 * gives the views their sizes and tracks.
 */
package com.android.audio.player.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.audio.player.R;
import com.android.audio.player.effect.BassBoostBase;
import com.android.audio.player.effect.BassBoostController;
import com.android.audio.player.effect.EqualizerController;
import com.android.audio.player.service.PlayerService;
import com.android.audio.player.view.CrollerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerActivityTest.PhoneEqualizer.class)
public class EqualizerActivityTest {

    /**
     * Robolectric's equalizer has five bands but no level range, frequencies or presets: this one
     * answers like a phone's, with bands at distinct frequencies and the presets Normal and Rock.
     */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // duplicate() reads the key without moving the caller's buffer. The parameter id is
            // the int at offset 0. When the key is longer than 4 bytes, the band or preset index
            // is the int at offset 4.
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            int index = key.capacity() > 4 ? key.getInt(4) : 0;
            ByteBuffer value = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
            switch (key.getInt(0)) {
                case 1: // level range
                    // Two shorts, -1500 and then 1500, give the lowest and highest band level.
                    // Only the first 4 of the 8 bytes are in the returned window.
                    return Optional.of(ByteBuffer.wrap(value.putShort((short) -1500).putShort((short) 1500).array(), 0, 4));
                case 2: // band level
                    // The two zeroed bytes report every band at level 0.
                    return Optional.of(ByteBuffer.wrap(value.array(), 0, 2));
                case 3: // centre frequency in milliHertz
                    // Each band's frequency is four times the one before: index 0 gives 60000,
                    // index 1 gives 240000, index 2 gives 960000.
                    return Optional.of(ByteBuffer.wrap(value.putInt(60000 << (2 * index)).array(), 0, 4));
                case 7: // number of presets
                    return Optional.of(ByteBuffer.wrap(value.putShort((short) 2).array(), 0, 2));
                case 8: // preset name
                    // The names are null-terminated. Index 0 is Normal, and every other index is
                    // Rock.
                    return Optional.of(ByteBuffer.wrap((index == 0 ? "Normal\0" : "Rock\0").getBytes()));
                default:
                    // Other parameters keep Robolectric's answers, such as its band count.
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event goes straight to the view
        // without dispatch through the window.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void screenStoresSettingsAndServiceAppliesThemAtStart() throws Exception {
        Robolectric.buildService(PlayerService.class).create();
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        EqualizerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drawn once, as the user sees it before touching: the bands measure their tracks then.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        // Turns the equalizer on, which the later getEnabled check needs.
        activity.findViewById(R.id.equalizer_switch).performClick();
        // A touch straight right of the knob's centre is 240 of its 300 degrees: 80%.
        View bass = activity.findViewById(R.id.croller_bass_boost);
        touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth() * 0.9f, bass.getHeight() / 2);
        touch(bass, MotionEvent.ACTION_MOVE, bass.getWidth() * 0.9f, bass.getHeight() / 2);
        touch(bass, MotionEvent.ACTION_UP, bass.getWidth() * 0.9f, bass.getHeight() / 2);
        activity.findViewById(R.id.scene_rock).performClick();
        // Dragging the first band to the top of its track sets it to the highest level.
        View band = activity.findViewById(R.id.equalizer_first_brand_seek_bar);
        touch(band, MotionEvent.ACTION_DOWN, 0, 0);
        touch(band, MotionEvent.ACTION_MOVE, 0, 0);
        touch(band, MotionEvent.ACTION_UP, 0, 0);
        // Closing the screen ends the session, so the next service creation has only the stored
        // settings to go on.
        controller.pause().stop().destroy();

        // A new service reads the stored settings: the first band sits at the top of the range,
        // 1500, and the bass strength is 800, which is 80% of BassBoost's 0 to 1000 strength
        // scale.
        Robolectric.buildService(PlayerService.class).create();
        Equalizer equalizer = EqualizerController.getInstance().getEqualizer();
        assertTrue(equalizer.getEnabled());
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 0));
        // bassBoost is private in BassBoostBase, so reflection reads it.
        Field field = BassBoostBase.class.getDeclaredField("bassBoost");
        field.setAccessible(true);
        BassBoost bassBoost = (BassBoost) field.get(BassBoostController.getInstance());
        assertEquals(800, bassBoost.getRoundedStrength());
        assertTrue(bassBoost.getEnabled());

        // A fresh screen must show the same settings: switch on, Rock chosen with a lowercase
        // title, and bass at 80%.
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.equalizer_switch).isSelected());
        assertTrue(activity.findViewById(R.id.scene_rock).isSelected());
        assertEquals("rock", ((TextView) activity.findViewById(R.id.scene_title)).getText().toString());
        assertEquals("80%", ((TextView) activity.findViewById(R.id.percent_bass_boost)).getText().toString());
    }

    @Test
    public void knobDragFollowsItsMax() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CrollerView knob = activity.findViewById(R.id.croller_virtualizer);
        // With max 1000, the same touch at 240 of 300 degrees gives 800, so progress scales with
        // max. A single MOVE with no DOWN is enough to set it.
        knob.setMax(1000);
        touch(knob, MotionEvent.ACTION_MOVE, knob.getWidth() * 0.9f, knob.getHeight() / 2);
        assertEquals(800, knob.getProgress());
    }
}
