/*
 * Captures the thread name and the full stack trace text at construction, so the record holds no
 * reference to the thread or the throwable afterwards.
 */
package com.q1.sdk.apm.bean;

import android.util.Log;

/**
 * An uncaught exception: the thread it ended and its stack trace.
 */
public class CrashInfo {
    public final String threadName;
    public final String stack;

    public CrashInfo(Thread thread, Throwable throwable) {
        this.threadName = thread.getName();
        this.stack = Log.getStackTraceString(throwable);
    }

    @Override
    public String toString() {
        return "CrashInfo{thread=" + threadName + ", stack=" + stack + "}";
    }
}
