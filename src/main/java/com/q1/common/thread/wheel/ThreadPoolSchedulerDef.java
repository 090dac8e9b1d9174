/*
 * Lazily created singleton that owns four ThreadPool instances, each built once in the
 * constructor. Package-private getters hand these pools to ThreadPoolServiceDef, and
 * getPoolService returns a new service for choosing one of them.
 */
package com.q1.common.thread.wheel;

import com.q1.common.thread.wheel.threadPool.CorePool;
import com.q1.common.thread.wheel.threadPool.IoPool;
import com.q1.common.thread.wheel.threadPool.MainPool;
import com.q1.common.thread.wheel.threadPool.SinglePool;
import com.q1.common.thread.wheel.threadPool.ThreadPool;

public class ThreadPoolSchedulerDef implements ThreadPoolSchedulerImp {
    private final ThreadPool mainHandler;
    private final ThreadPool ioPool;
    private final ThreadPool corePool;
    private final ThreadPool singlePool;

    /**
     * The holder class is loaded only on the first call here, so the pools are created then, once,
     * under the JVM's class-initialization lock.
     */
    public static ThreadPoolSchedulerDef getInstance() {
        return ThreadPoolSchedulerHandler.THREAD_POOL_SCHEDULER;
    }

    private ThreadPoolSchedulerDef() {
        mainHandler = new MainPool();
        ioPool = new IoPool();
        corePool = new CorePool();
        singlePool = new SinglePool();
    }

    ThreadPool getCorePool() {
        return corePool;
    }

    ThreadPool getIoPool() {
        return ioPool;
    }

    ThreadPool getMainHandler() {
        return mainHandler;
    }

    @Override
    public ThreadPoolServiceImp getPoolService() {
        // A new service object on each call; it has no fields, so every such object reaches the
        // same four pools.
        return new ThreadPoolServiceDef();
    }

    ThreadPool getSinglePool() {
        return singlePool;
    }

    private static final class ThreadPoolSchedulerHandler {
        final private static ThreadPoolSchedulerDef THREAD_POOL_SCHEDULER = new ThreadPoolSchedulerDef();
    }
}
