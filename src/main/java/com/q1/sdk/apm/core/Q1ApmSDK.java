/*
 * A static-only facade whose fields hold the report callback and the exception listener, each
 * replaced by its register call. Crash reporting chains into the default uncaught-exception
 * handler, and init only logs before calling its callback.
 */
package com.q1.sdk.apm.core;

import android.app.Application;

import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.report.ReportCallbackV2;

/**
 * The APM entry point: keeps the SDK's report callback and exception listener, tells the listener
 * of uncaught exceptions, and reports init done.
 */
public class Q1ApmSDK {

    private static final String TAG = "Q1APM";

    private static ReportCallbackV2 sReportCallback;
    private static ExceptionListener sExceptionListener;
    private static boolean sCrashHookInstalled;

    public static void registerReportCallbackV2(ReportCallbackV2 callback) {
        sReportCallback = callback;
    }

    /**
     * Uncaught exceptions go to the listener, then to the handler that was there before.
     */
    public static synchronized void registerExceptionListener(ExceptionListener listener) {
        // A later registration only swaps the listener and installs no second hook, because the
        // hook reads sExceptionListener at crash time.
        sExceptionListener = listener;
        if (sCrashHookInstalled) {
            return;
        }
        sCrashHookInstalled = true;
        // The handler present at the first registration is captured, so whatever handling was
        // installed before still runs after the listener.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                ExceptionListener l = sExceptionListener;
                if (l != null) {
                    // Runs on the crashing thread; if onCrash throws, the previous handler is not
                    // reached.
                    l.onCrash(new CrashInfo(t, e));
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void init(Application application, String sdkVersion, boolean debug, String uuid,
                            String channel, APMCallback callback) {
        LogUtils.i(TAG, "init sdkVersion=" + sdkVersion + " debug=" + debug + " uuid=" + uuid);
        if (callback != null) {
            // A null callback is skipped.
            callback.onInitFinish();
        }
    }

    /**
     * The network check belongs to the APM network module (NetWorkStateCheckUtil), which Q1Sdk
     * looks for before calling this; without it the url is only logged.
     */
    public static void checkNetWorkByUrl(String url) {
        LogUtils.w(TAG, "checkNetWorkByUrl: " + url);
    }
}
