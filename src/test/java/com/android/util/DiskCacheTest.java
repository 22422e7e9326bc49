/*
 * Exercises the typed put and get calls of the DiskCache singleton: values of each type read back
 * as written, putting null clears a string, absent keys yield the supplied default, and a stored
 * string that is not a boolean reads as false.
 */
package com.android.util;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    private DiskCache cache;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app, "android", ".cache");
        // getInstance hands back a shared object; init binds it to this test's application before
        // each test.
        cache = DiskCache.getInstance();
        cache.init(app);
    }

    @Test
    public void keepsStringsNumbersAndBooleans() {
        cache.put("name", "Ana Vale");
        cache.put("count", 42);
        // 1234567890123 is beyond the int range, so this checks that longs are kept whole rather
        // than cut to 32 bits.
        cache.put("time", 1234567890123L);
        cache.put("on", true);
        assertEquals("Ana Vale", cache.getString("name", null));
        assertEquals(42, cache.getInt("count", 0));
        assertEquals(1234567890123L, cache.getLong("time", 0L));
        assertTrue(cache.getBoolean("on", false));
        // The default passed to the read below is also null, so the check cannot tell a stored
        // null from a removed key.
        cache.put("name", null);
        assertNull(cache.getString("name", null));
    }

    @Test
    public void absentKeysGiveTheDefault() {
        assertEquals("fallback", cache.getString("missing-string", "fallback"));
        assertEquals(7, cache.getInt("missing-int", 7));
        assertTrue(cache.getBoolean("missing-bool", true));
        // The stored string is not a boolean and reads as false rather than the true default, so
        // the default covers only keys that are absent.
        cache.put("bad-bool", "yes");
        assertFalse(cache.getBoolean("bad-bool", true));
    }
}
