// Stand-in for the tanwan SDK ImageUtils: the app's string resource of the given name, or "" if there is none.
package com.tanwan.mobile.utils;

import android.content.Context;

public class ImageUtils {
    public static String getStringKeyForValue(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
