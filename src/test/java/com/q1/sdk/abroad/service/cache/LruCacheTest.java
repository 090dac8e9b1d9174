/*
 * Checks that an LruCache of capacity 2 evicts the least recently used key: reading 'a' after
 * putting 'a' and 'b' leaves 'b' as the oldest, so putting 'c' drops 'b'.
 */
package com.q1.sdk.abroad.service.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LruCacheTest {

    @Test
    public void putBeyondMaxEvictsTheLeastRecentlyUsed() {
        LruCache<String, Integer> cache = new LruCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);

        assertEquals(2, cache.size());
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("b"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
    }
}
