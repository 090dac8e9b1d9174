/*
 * Four level methods, each a one-line pass-through to android.util.Log with the same tag and
 * message.
 */
package com.q1.sdk.apm.log;

import android.util.Log;

/**
 * APM's logger: straight to Logcat (never back into the SDK's LogUtils, which forwards here).
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
