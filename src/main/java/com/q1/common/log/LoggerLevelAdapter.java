/*
 * Adds a minimum priority to the Orhanobut AndroidLogAdapter: messages below it are rejected
 * before the parent adapter decides. The default of 2 matches android.util.Log.VERBOSE, so by
 * default nothing extra is filtered.
 */
package com.q1.common.log;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;

public class LoggerLevelAdapter extends AndroidLogAdapter {
    private int showLogLevel = 2;

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        // With a level of 4, priorities 2 and 3 return false here.
        if (showLogLevel > priority) {
            return false;
        }

        return super.isLoggable(priority, tag);
    }

    public LoggerLevelAdapter setShowLogLevel(int showLogLevel) {
        this.showLogLevel = showLogLevel;
        return this;
    }
}
