/*
 * The common shape of the pool classes: hand over a Runnable and it runs elsewhere.
 */
package com.q1.common.thread.wheel.threadPool;

public interface ThreadPool {
    void run(Runnable runnable);
}
