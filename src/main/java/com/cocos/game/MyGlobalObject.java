/*
 * Static holder of the current activity that the JavaScript-facing methods read.
 */
package com.cocos.game;

import android.app.Activity;

/**
 * Holds the game's current activity for the static methods the game's JavaScript calls.
 */
public class MyGlobalObject {
    private static Activity sActivity;

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * After reset, getActivity returns null until setActivity runs again.
     */
    public static void reset() {
        sActivity = null;
    }
}
