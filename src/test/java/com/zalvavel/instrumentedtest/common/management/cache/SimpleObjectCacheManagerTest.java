/*
 * Checks the in-memory cache manager. Acquiring the same name returns the same cache, and entries
 * can be put, read, removed and cleared. An entry disappears once the duration given at
 * acquisition has passed. A removed or deleted cache gives way to a fresh one under the same name.
 */
package com.zalvavel.instrumentedtest.common.management.cache;

import com.zalvavel.instrumentedtest.common.management.cache.impl.SimpleObjectCacheManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.*;

public class SimpleObjectCacheManagerTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own manager and names
     * don't carry over.
     */
    private final SimpleObjectCacheManager<String, String> manager = new SimpleObjectCacheManager<>();

    @Test
    public void aNamedCacheKeepsItsEntries() throws Exception {
        IObjectCache<String, String> cache = manager.acquireCache("users");
        assertSame(cache, manager.acquireCache("users"));

        cache.put("a", "1");
        cache.put("b", "2");
        assertEquals("1", manager.acquireCache("users").get("a"));
        cache.remove("a");
        assertNull(cache.get("a"));
        cache.clear();
        assertNull(cache.get("b"));
    }

    @Test
    public void anEntryExpiresAfterTheGivenDuration() throws Exception {
        IObjectCache<String, String> cache = manager.acquireCache("short", 100, TimeUnit.MILLISECONDS);
        cache.put("a", "1");
        // Sleeping three times the 100 ms lifetime leaves margin for timer granularity.
        Thread.sleep(300);
        assertNull(cache.get("a"));
    }

    @Test
    public void aRemovedCacheRefusesCallsAndTheNameGetsANewOne() throws Exception {
        IObjectCache<String, String> cache = manager.acquireCache("users");
        cache.put("a", "1");
        manager.removeCache(cache);

        assertTrue(cache.isDeleted());
        try {
            cache.get("a");
            fail();
        } catch (ObjectCacheManagementRuntimeException e) {
            // After removeCache, the old handle fails when used instead of returning its former
            // entries.
            assertTrue(e.getMessage().contains("already marked as deleted"));
        }
        IObjectCache<String, String> newCache = manager.acquireCache("users");
        assertNotSame(cache, newCache);
        assertNull(newCache.get("a"));
    }

    @Test
    public void aCacheDeletedDirectlyIsDroppedByRemoveCache() throws Exception {
        IObjectCache<String, String> cache = manager.acquireCache("users");
        cache.delete();
        // removeCache accepts a cache that is already deleted, and the next acquire under "users"
        // still returns a working cache.
        manager.removeCache(cache);

        manager.acquireCache("users").put("a", "1");
        assertEquals("1", manager.acquireCache("users").get("a"));
    }
}
