/*
 * Looks up the RunTask that runs work for a given ThreadPoolType.
 */
package com.q1.common.thread.wheel;

public interface ThreadPoolServiceImp {
    RunTask threadPool(ThreadPoolType poolType);
}
