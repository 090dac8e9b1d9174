/*
 * A no-op IPayFixCache: insert, update and delete discard their input, and every query returns
 * null, not an empty list. One shared instance is created lazily.
 */
package com.q1.sdk.abroad.pay.common;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.pay.common.interf.IPayFixCache;

import java.util.List;

/**
 * 什么都不做
 */

public class EmptyPayFixCache implements IPayFixCache {

    private static EmptyPayFixCache emptyPayFixCache;

    /**
     * Checks for null before and after taking the class lock, so the instance is created only once
     * and later calls skip the lock.
     */
    public static EmptyPayFixCache getInstance() {
        if (emptyPayFixCache == null) {
            synchronized (EmptyPayFixCache.class) {
                if (emptyPayFixCache == null) {
                    emptyPayFixCache = new EmptyPayFixCache();
                }
            }
        }
        return emptyPayFixCache;
    }

    @Override
    public void delete(@NonNull String sdkOrderId) {

    }

    @Override
    public void insert(@NonNull String sdkOrderId, @NonNull PaymentInfo paymentInfo) {

    }

    @Override
    public PaymentInfo query(@NonNull String sdkOrderId) {
        // Returns null for any id, because nothing is ever stored.
        return null;
    }

    @Override
    public List<PaymentInfo> queryAll() {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<PaymentInfo> queryAll(@NonNull PaymentInfo.State... states) {
        return null;
    }

    @Override
    public void update(@NonNull String sdkOrderId, @NonNull PaymentInfo paymentInfo) {

    }
}
