/*
 * Resolves resources by name through the Q1Sdk context. Names are mapped to ids with getIdentifier
 * in the app's own package, and that returns 0 for unknown names. getStringValue turns a name
 * straight into text and returns the name itself when the lookup fails.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.res.Resources;

import com.q1.sdk.abroad.core.Q1Sdk;

public final class ResUtils {

    private static int get(String name, String defType) {
        Context ctx = Q1Sdk.sharedInstance().getContext();
        return getResources().getIdentifier(name, defType, ctx.getPackageName());
    }

    private static Resources getResources() {
        return Q1Sdk.sharedInstance().getContext().getResources();
    }

    public static int getDrawable(String drawable) {
        return get(drawable, "drawable");
    }

    public static int getString(String string) {
        return get(string, "string");
    }

    public static String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    /**
     * Example: a missing resource makes getString(key) return 0, getString(0) then throws, and the
     * key comes back unchanged.
     */
    public static String getStringValue(String key) {
        String value = key;
        try {
            value = Q1Sdk.sharedInstance().getContext().getString(getString(key));
        } catch (Exception e) {
            LogUtils.e("getStringValue "+ key+" exception");
        }
        return value;
    }
}
