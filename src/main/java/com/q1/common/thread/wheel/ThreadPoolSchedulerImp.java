/*
 * Gives access to the ThreadPoolServiceImp that hands out runners.
 */
package com.q1.common.thread.wheel;

public interface ThreadPoolSchedulerImp {
    ThreadPoolServiceImp getPoolService();
}
