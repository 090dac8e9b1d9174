// Stand-in for Tencent Bugly's CrashReport: nothing is uploaded; user data, ids and reported exceptions are
// printed as "[bugly] ..." and kept in RECORDS.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());

    static void record(String line) {
        System.out.println("[bugly] " + line);
        RECORDS.add(line);
    }

    public static void initCrashReport(Context context) {
        record("init");
    }

    public static void putUserData(Context context, String key, String value) {
        record("userData " + key + "=" + value);
    }

    public static void setUserId(Context context, String userId) {
        record("userId " + userId);
    }

    public static void setDeviceModel(Context context, String model) {
        record("deviceModel " + model);
    }

    public static void postCatchedException(Throwable throwable) {
        record("exception " + Log.getStackTraceString(throwable));
    }
}
