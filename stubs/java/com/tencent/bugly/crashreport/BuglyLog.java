// Stand-in for Tencent Bugly's BuglyLog: writes to the Android log and keeps the line with the crash records.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
        CrashReport.record("log E/" + tag + ": " + message);
    }
}
