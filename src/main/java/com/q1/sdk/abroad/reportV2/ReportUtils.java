/*
 * Helpers for the report module's string formats.
 */
package com.q1.sdk.abroad.reportV2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportUtils {

    /**
     * Parses "k=v;k=v;" into a new mutable map, never null. An entry without '=', such as a plain
     * error text, is kept under "msg"; the value is everything after the first '='.
     */
    public static Map<String, Object> decomposeExtra(String extra) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(extra)) {
            return map;
        }
        for (String entry : extra.split(";")) {
            int index = entry.indexOf('=');
            // Example: "a=1;b=x=y;oops;=z;" gives a→1, b→x=y and msg→oops. "=z" is dropped because
            // '=' at index 0 leaves no key. A second bare entry would overwrite msg.
            if (index < 0 && !entry.isEmpty()) {
                map.put("msg", entry);
            } else if (index > 0) {
                // The key is trimmed but the value is not, so "a = 1" gives the key "a" and the
                // value " 1".
                map.put(entry.substring(0, index).trim(), entry.substring(index + 1));
            }
        }
        return map;
    }
}
