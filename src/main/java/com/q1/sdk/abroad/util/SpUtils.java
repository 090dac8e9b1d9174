/*
 * Stores simple values in one private SharedPreferences file, obtained lazily from the Q1Sdk
 * context and kept in a static field. Until that context exists, every read returns its default
 * and every write or clear is dropped, with clear logging the failure.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * SharedPreferences util class
 *
 */
public class SpUtils {

    private static final String Q1_SP_NAME = "q1sdk.cache";

    /**
     * Cached once the first getPreferences call finds a context; null until then.
     */
    private static SharedPreferences sPreferences;

    public static void clear() {
        if (getPreferences() != null)
            getPreferences().edit().clear().apply();
        else
            LogUtils.i("数据模块-SP", "clear fail, sPreferences not init.");
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (getPreferences() == null)
            return defValue;
        return getPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        if (getPreferences() == null)
            return 0;
        return getPreferences().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        if (getPreferences() == null)
            return defValue;
        return getPreferences().getInt(key, defValue);
    }

    /**
     * Absent preferences or a missing key read as 0 here, since this overload takes no default.
     */
    public static long getLong(String key) {
        if (getPreferences() == null)
            return 0;
        return getPreferences().getLong(key, 0);
    }

    /**
     * Retries on each call while the context is null, so stored data becomes reachable as soon as
     * Q1Sdk holds a context.
     */
    public static SharedPreferences getPreferences() {
        if (sPreferences == null) {
            Log.i("数据模块-SP", "SPUtils.getPreferences() sPreferences is null.");
            Context context = Q1Sdk.sharedInstance().getContext();
            if (context != null) {
                sPreferences = context.getSharedPreferences(Q1_SP_NAME, Context.MODE_PRIVATE);
                Log.i("数据模块-SP", "SPUtils.getPreferences() set sPreferences suc.");
            }
        }
        return sPreferences;
    }

    public static String getString(String key) {
        // A missing key or absent preferences yields the empty string, not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        if (getPreferences() == null)
            return defValue;
        return getPreferences().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean obj) {
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // write result reaches the caller.
        if (getPreferences() != null)
            getPreferences().edit().putBoolean(key, obj).apply();
    }

    public static void putInt(String key, int obj) {
        if (getPreferences() != null)
            getPreferences().edit().putInt(key, obj).apply();
    }

    public static void putLong(String key, long obj) {
        if (getPreferences() != null)
            getPreferences().edit().putLong(key, obj).apply();
    }

    public static void putString(String key, String obj) {
        if (getPreferences() != null)
            getPreferences().edit().putString(key, obj).apply();
    }

}
