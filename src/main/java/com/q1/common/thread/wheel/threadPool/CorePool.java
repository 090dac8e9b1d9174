/*
 * A ThreadPool that queues tasks for a fixed set of worker threads; tasks beyond the thread count
 * wait in the executor's queue.
 */
package com.q1.common.thread.wheel.threadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fixed pool, one thread per CPU, for computation.
 */
public class CorePool implements ThreadPool {
    /**
     * The CPU count is read once, when the instance is built, and never changes after.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    @Override
    public void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
