/*
 * Each constant carries a fixed maximum entry count.
 */
package com.q1.sdk.abroad.service.cache;

import android.content.Context;

/**
 * The kinds of cache and the size each one gets.
 */
public enum CacheType {
    /**
     * ServiceFactory's shared service and repository instances.
     */
    REPOSITORY_FACTORY_CACHE(150);

    private final int maxSize;

    CacheType(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns the fixed size without consulting the context, so the result is the same on every
     * device.
     */
    public int calculateCacheSize(Context context) {
        return maxSize;
    }
}
