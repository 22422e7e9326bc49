/*
 * Tests the listener registry of EventCenter: a listener registered for one event type hears only
 * that type, is called on the main looper even when dispatch happens on another thread, and stops
 * hearing events once unregistered, including when it unregisters itself inside its own callback.
 */
package com.android.util;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {
    /**
     * Each delivery is recorded as type, first argument and whether it ran on the main looper, so
     * one string checks all three.
     */
    private final List<String> heard = new ArrayList<>();
    private final EventCenter.Listener listener = new EventCenter.Listener() {
        @Override
        public void onEvent(int eventType, Object... args) {
            // args[0] is read unguarded, so every dispatch in these tests passes at least one
            // argument.
            heard.add(eventType + ":" + args[0] + ":" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Test
    public void deliversOnTheMainThreadUntilUnregistered() throws Exception {
        EventCenter.getInstance().register(listener, 5);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().dispatch(5, "a");
                EventCenter.getInstance().dispatch(6, "b");
            }
        });
        worker.start();
        // join makes sure both dispatches were posted before the looper is drained; type 6 has no
        // listener and must leave no entry.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[5:a:true]", heard.toString());

        // After unregistering, a dispatch of the registered type adds nothing, so the count stays
        // at one.
        EventCenter.getInstance().unregister(listener);
        EventCenter.getInstance().dispatch(5, "c");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }

    @Test
    public void listenerUnregisteringItselfHearsOnlyOnce() {
        EventCenter.getInstance().register(new EventCenter.Listener() {
            @Override
            public void onEvent(int eventType, Object... args) {
                listener.onEvent(eventType, args);
                // Unregistering from inside onEvent must not disturb the delivery in progress; the
                // second dispatch then finds no listener.
                EventCenter.getInstance().unregister(this);
            }
        }, 7);
        EventCenter.getInstance().dispatch(7, "a");
        shadowOf(Looper.getMainLooper()).idle();
        EventCenter.getInstance().dispatch(7, "b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7:a:true]", heard.toString());
    }
}
