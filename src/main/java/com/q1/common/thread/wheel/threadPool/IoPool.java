/*
 * A ThreadPool that starts a new thread whenever none is idle, so no task waits in a queue.
 */
package com.q1.common.thread.wheel.threadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unbounded pool for blocking work; idle threads end after 60 s.
 */
public class IoPool implements ThreadPool {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
