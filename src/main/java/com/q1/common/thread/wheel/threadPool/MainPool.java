/*
 * A ThreadPool that runs tasks on the Android main thread through a Handler.
 */
package com.q1.common.thread.wheel.threadPool;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main looper.
 */
public class MainPool implements ThreadPool {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void run(Runnable runnable) {
        // Posted, not run inline, so the task runs later even when the caller is already on the
        // main thread.
        handler.post(runnable);
    }
}
