/*
 * Looks up resource IDs by name and type within the app's own package. It reads string resources
 * either by name, falling back to an empty string when the lookup fails, or by ID with format
 * arguments.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.res.Resources;

public final class ResUtils {

    private static int get(Context context, String name, String defType) {
        final Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource matches, and callers receive that 0 unchanged.
        return resources.getIdentifier(name, defType, context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getString(Context context, String name) {
        return get(context, name, "string");
    }

    public static String getStringValue(Context context, String name) {
        String result = "";
        // An unknown name gives ID 0, which makes getString throw; the exception is logged and the
        // empty default is returned.
        try {
            result = context.getString(getString(context, name));
        } catch (Exception e) {
            CommLogUtils.e("getStringValue " + name + " exception");
        }
        return result;
    }

    public static String getString(Context context, int id, Object... formatArgs) {
        final Resources resources = context.getResources();
        return resources.getString(id, formatArgs);
    }


}
