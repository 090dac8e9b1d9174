/*
 * Runs a Runnable; ThreadPoolServiceImp hands one out for each ThreadPoolType.
 */
package com.q1.common.thread.wheel;

public interface RunTask {
    void run(Runnable runnable);
}
