/*
 * Creates one instance per class through its no-argument constructor and keeps it in a cache keyed
 * by canonical class name. The cache is built on the first obtain call, with a size that CacheType
 * computes from the application. Both methods are static synchronized, so concurrent obtain calls
 * for a new class run one at a time and a single instance is stored.
 */
package com.q1.sdk.abroad.service;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.service.cache.Cache;
import com.q1.sdk.abroad.service.cache.CacheType;
import com.q1.sdk.abroad.service.cache.LruCache;
import com.q1.sdk.abroad.util.LogUtils;

public class ServiceFactory {

    private static Cache<String, Object> mCacheServices;

    /**
     * 得到 {@link Class} 的实例化对象
     *
     * @param clazz 待获取的Class 对象
     * @param <T>   实例化对象
     * @return 实例化对象
     */
    public static synchronized <T> T obtain(@NonNull Class<T> clazz) {
        if (mCacheServices == null) {
            // The first call reads the application from Q1Sdk, so that application must be
            // available before any service is requested.
            mCacheServices = new LruCache<>(CacheType.REPOSITORY_FACTORY_CACHE.calculateCacheSize(Q1Sdk.sharedInstance().getApplication()));
        }
        Object instance = mCacheServices.get(clazz.getCanonicalName());
        if (instance == null) {
            // A missing entry is instantiated and stored. A class that is requested again after
            // its entry is gone gets a new instance.
            instance = obtainClazz(clazz);
            mCacheServices.put(clazz.getCanonicalName(), instance);
        }
        return (T) instance;
    }


    /**
     * 得到 {@link Class} 的实例化对象
     *
     * @param clazz 待获取的Class 对象
     * @param <T>   实例化对象
     * @return 实例化对象
     */
    private static synchronized <T> T obtainClazz(@NonNull Class<T> clazz) {
        T instance = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. Exceptions thrown by
            // the constructor itself are not caught by the handlers below.
            instance = clazz.newInstance();
        } catch (ClassCastException exception) {
            exception.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Every caught failure leaves instance null, which is reported and rethrown as a
        // NullPointerException naming the class.
        if (instance == null) {
            String message = "DataSourceFactory.obtain(Class clazz) , " + clazz.getName() + " cannot find. ";
            LogUtils.e(message);
            throw new NullPointerException(message);
        }
        return instance;
    }

}
