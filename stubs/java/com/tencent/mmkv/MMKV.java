// Stand-in for Tencent MMKV: an in-memory key-value store per id, shared by every instance with that id in the
// process (nothing is written to disk). Like the real one, it must be initialized before a store is opened.
package com.tencent.mmkv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final Map<String, Map<String, String>> STORES = new HashMap<>();
    private static String rootDir;

    private final Map<String, String> values;

    private MMKV(Map<String, String> values) {
        this.values = values;
    }

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static MMKV mmkvWithID(String id) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        synchronized (STORES) {
            Map<String, String> values = STORES.get(id);
            if (values == null) {
                values = new ConcurrentHashMap<>();
                STORES.put(id, values);
            }
            return new MMKV(values);
        }
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean putString(String key, String value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
        return true;
    }

    public void removeValueForKey(String key) {
        values.remove(key);
    }

    public String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }
}
