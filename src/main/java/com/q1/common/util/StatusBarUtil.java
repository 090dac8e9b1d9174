/*
 * Sets the colour of an activity's status bar.
 */
package com.q1.common.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;

public class StatusBarUtil {

    /**
     * Paints the status bar with the colour resource.
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int colorId) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds itself, or setStatusBarColor below has
        // no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId must be a colour resource id, not a colour value; a missing id throws
        // Resources.NotFoundException.
        window.setStatusBarColor(activity.getResources().getColor(colorId));
    }
}
