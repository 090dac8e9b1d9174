/*
 * A ThreadPool backed by one worker thread, which runs tasks one at a time in the order they
 * arrive.
 */
package com.q1.common.thread.wheel.threadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread, so tasks run one after another in the order given.
 */
public class SinglePool implements ThreadPool {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
