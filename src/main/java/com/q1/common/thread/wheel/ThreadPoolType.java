/*
 * Names the kinds of thread a task can be sent to through ThreadPoolServiceImp.threadPool.
 */
package com.q1.common.thread.wheel;

/**
 * MAIN runs on the main thread, IO on an unbounded pool, CORE on a pool sized by the CPU count,
 * SINGLE on one thread in order.
 */
public enum ThreadPoolType {
    MAIN,
    IO,
    CORE,
    SINGLE
}
