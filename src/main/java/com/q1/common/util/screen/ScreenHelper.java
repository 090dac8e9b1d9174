/*
 * Collects an activity's screen size, density and system bar heights into one JSONObject.
 */
package com.q1.common.util.screen;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;

import com.q1.common.util.CommLogUtils;

import org.json.JSONObject;

/**
 * Screen facts of a window, in pixels.
 */
public class ScreenHelper {

    private static int systemDimen(Resources resources, String name) {
        // getIdentifier returns 0 for an unknown name, so a missing system dimen reads as height
        // 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Keys: width, height (the whole display), densityDpi, getStatusBarHeight and
     * getNavigationBarHeight. Keys that could not be read are missing.
     */
    public static JSONObject mobGetMobScreen(Activity activity, Window window) {
        JSONObject screen = new JSONObject();
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics includes the system bars, so width and height cover the whole panel,
            // not only the app area.
            window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            screen.put("width", metrics.widthPixels);
            screen.put("height", metrics.heightPixels);
            screen.put("densityDpi", metrics.densityDpi);
            Resources resources = activity.getResources();
            screen.put("getStatusBarHeight", systemDimen(resources, "status_bar_height"));
            screen.put("getNavigationBarHeight", systemDimen(resources, "navigation_bar_height"));
        } catch (Exception e) {
            CommLogUtils.e("mobGetMobScreen exception " + e.getMessage());
        }
        return screen;
    }
}
