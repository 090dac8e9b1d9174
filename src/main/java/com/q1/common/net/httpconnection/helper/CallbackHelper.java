/*
 * Each dispatch method wraps one callback event in a Runnable and hands it to runOnMain. Network
 * threads can then report start, success, failure and finish without touching the UI thread
 * themselves.
 */
package com.q1.common.net.httpconnection.helper;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.net.callback.ResponseCallback;

/**
 * Delivers callback events on the main thread, in the order they are dispatched. A null callback
 * is ignored.
 */
public class CallbackHelper {

    /**
     * Bound to the main looper when the class loads, so the class may first be used from any
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static void runOnMain(Runnable runnable) {
        // On the main thread the event runs at once, synchronously. On any other thread it is
        // queued, and events queued from one thread run in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void dispatchStart(final ResponseCallback callback) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    public static <T> void dispatchSuccess(final ResponseCallback<T> callback, final T t) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }

    public static void dispatchFailure(final ResponseCallback callback, final int code, final Throwable e) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
            }
        });
    }

    public static void dispatchFinish(final ResponseCallback callback) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }
}
