package com.torvavel.wfmx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Guava caches behind the found Wi-Fi keys. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    @Test
    public void keyCacheKeepsEntriesEvictsPastItsSizeAndReloadsFromTheDatabase() {
        for (int i = 0; i < 300; i++) {
            PersistentStringCache.store("ssid" + i, "bssid" + i, "key" + i);
        }
        assertTrue(PersistentStringCache.size() <= 255);
        assertEquals("key299", PersistentStringCache.getCached("ssid299", "bssid299"));
        // the first entries left the cache; the loader brings them back from the database
        assertEquals("key0", PersistentStringCache.getCached("ssid0", "bssid0"));
        assertNull(PersistentStringCache.getCached("unknown", "bssid0"));
        assertNull(PersistentStringCache.getCached(null, "bssid0"));
    }
}
