package com.q1.common.log;

import androidx.annotation.Nullable;

import c.a.a.a_2;

/**
 * Suppresses priorities below showLogLevel, then defers to the parent for the rest.
 */
public class LoggerLevelAdapter extends a_2 {
    private int showLogLevel = 2;

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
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
