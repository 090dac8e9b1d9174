package com.q1.sdk.abroad.service.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * 缓存接口
 *
 * @param <K> key的类型
 * @param <V> 存储对象的类型
 */
public interface Cache<K, V> {

    /**
     * 存储指定key 和 对象
     *
     * @param key   指定key
     * @param value 需要存储的对象
     * @return 未被覆盖之前的对象, 可能是null
     */
    @Nullable
    V put(K key, V value);

    /**
     * 根据指定key获取存储的对象
     *
     * @param key 指定key
     * @return 指定key存储的对象
     */
    @Nullable
    V get(K key);

    /**
     * 获取当前缓存数量
     *
     * @return 当前缓存数量
     */
    int size();

    /**
     * 获取key集合
     *
     * @return key集合
     */
    Set<K> keySet();

    /**
     * 获取 最大缓存数量
     *
     * @return 最大缓存数量
     */
    int getMaxSize();

    /**
     * 移除指定key缓存
     *
     * @param key 指定key
     * @return 这次移除的对象, 可能为null
     */
    @Nullable
    V remove(K key);

    /**
     * 判断是否存在该key缓存
     *
     * @param key 指定key
     * @return true : 存在, false: 不存在
     */
    boolean containsKey(K key);

    /**
     * 清除所有缓存
     */
    void clear();

    /**
     * Builds the cache for the given CacheType and never returns null. The returned Cache is a raw
     * type, so callers cast keys and values themselves.
     */
    interface Factory {

        /**
         * 创建缓存对象
         *
         * @param type 缓存类型
         * @return 缓存对象
         */
        @NonNull
        Cache build(CacheType type);
    }
}
