// Stand-in for the Logger library's AndroidLogAdapter: every priority and tag is loggable.
package com.orhanobut.logger;

public class AndroidLogAdapter {
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
