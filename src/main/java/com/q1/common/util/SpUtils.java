/*
 * Wraps one app-private SharedPreferences file in static getters and setters for string, long, int
 * and boolean values, plus removal and clearing. init must run before any other method, because
 * they all dereference the shared sPreferences field and would throw while it is null. Writes use
 * apply, so they update the in-memory values at once and persist asynchronously.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SpUtils {

    /**
     * Set by the first init call and shared by every method; it stays null until then.
     */
    private static SharedPreferences sPreferences;
    private static final String Q1_SP_NAME = "q1sdk.cache";

    public static void clear() {
        sPreferences.edit().clear().apply();
    }

    /**
     * Missing keys read as an empty string here; getLong and getInt default to 0, and getBoolean
     * defaults to false.
     */
    public static String getString(@NonNull String key) {
        return getString(key, "");
    }

    public static long getLong(@NonNull String key) {
        return sPreferences.getLong(key, 0L);
    }

    public static boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public static int getInt(@NonNull String key) {
        return sPreferences.getInt(key, 0);
    }

    public static void init(@NonNull Context context) {
        // Only the first call opens the file; later calls with another context keep the existing
        // handle.
        if (sPreferences == null) {
            sPreferences = context.getSharedPreferences(Q1_SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static long getLong(@NonNull String key, @NonNull long def) {
        return sPreferences.getLong(key, def);
    }

    public static void putLong(@NonNull String key, @NonNull long val) {
        sPreferences.edit().putLong(key, val).apply();
    }

    public static String getString(@NonNull String key, @NonNull String defVal) {
        return sPreferences.getString(key, defVal);
    }

    public static void putString(@NonNull String key, @NonNull String val) {
        sPreferences.edit().putString(key, val).apply();
    }

    public static boolean getBoolean(@NonNull String key, @NonNull boolean defVal) {
        return sPreferences.getBoolean(key, defVal);
    }

    public static void putBoolean(@NonNull String key, @NonNull boolean val) {
        sPreferences.edit().putBoolean(key, val).apply();
    }

    public static int getInt(@NonNull String key, @NonNull int defVal) {
        return sPreferences.getInt(key, defVal);
    }

    public static void putInt(@NonNull String key, @NonNull int val) {
        sPreferences.edit().putInt(key, val).apply();
    }

    public static void remove(@NonNull String key) {
        sPreferences.edit().remove(key).apply();
    }
}
