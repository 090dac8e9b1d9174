/*
 * Wraps Bugly crash reporting behind a one-time init flag. Only the first init call does anything,
 * and every other method except logE is ignored until init has run. logE forwards to BuglyLog
 * whether or not init has run.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyHelper {
    private static final String TAG = "BuglyHelper";
    /**
     * Set only after initCrashReport returns, so if that call throws, the flag stays false and
     * later calls remain no-ops.
     */
    private static boolean inited;

    public static void init(Context context) {
        if (inited) { return; }
        // 初始化bugly
        CrashReport.initCrashReport(context);
        inited = true;

        Log.d(TAG, "Bugly初始化完毕");
    }

    public static void logE(String tag, String message) {
        BuglyLog.e(tag, message);
    }

    public static void putUserData(Context context, String key, String value) {
        if (inited) {
            CrashReport.putUserData(context, key, value);
        }
    }

    public static void reportException(Exception e) {
        if (inited) {
            CrashReport.postCatchedException(e);
        }
    }

    public static void reportThrowable(Throwable throwable) {
        if (inited) {
            CrashReport.postCatchedException(throwable);
        }
    }

    public static void setDeviceModel(Context context, String model) {
        if (inited) {
            CrashReport.setDeviceModel(context, model);
        }
    }

    public static void setUserId(Context context, String uid) {
        if (inited) {
            CrashReport.setUserId(context, uid);
        }
    }
}
