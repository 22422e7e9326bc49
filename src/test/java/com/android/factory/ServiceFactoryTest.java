/*
 * Checks that a ServiceFactory built on the bare Robolectric application reports exactly one setup
 * result to its attached listener, the install-referrer FEATURE_NOT_SUPPORTED code, and no
 * disconnect.
 */
package com.android.factory;

import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    @Test
    public void reportsThatNoStoreAnswered() {
        // Records every callback in arrival order; a disconnect is stored as -1 so it would show
        // up in the string compared below.
        final List<Integer> codes = new ArrayList<>();
        ServiceFactory factory = ServiceFactory.builder(RuntimeEnvironment.getApplication()).build();
        factory.attach(new ClientListener() {
            @Override
            public void onSetupFinished(int responseCode) {
                codes.add(responseCode);
            }

            @Override
            public void onDisconnected() {
                codes.add(-1);
            }
        });
        factory.create();
        // The main looper is drained before the list is read, and the expected string holds one
        // entry, so a second callback of either kind fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED + "]", codes.toString());
    }
}
