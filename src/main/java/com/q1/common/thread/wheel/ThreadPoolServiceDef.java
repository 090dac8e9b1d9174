/*
 * Maps a ThreadPoolType to one of the scheduler's shared pools and wraps that pool in a RunTask
 * whose run forwards each Runnable to it.
 */
package com.q1.common.thread.wheel;

import com.q1.common.thread.wheel.threadPool.ThreadPool;

public class ThreadPoolServiceDef implements ThreadPoolServiceImp {
    @Override
    public RunTask threadPool(ThreadPoolType poolType) {
        switch (poolType) {
            case IO:
                return new RunTaskDef(ThreadPoolSchedulerDef.getInstance().getIoPool(), this);
            case CORE:
                return new RunTaskDef(ThreadPoolSchedulerDef.getInstance().getCorePool(), this);
            case SINGLE:
                return new RunTaskDef(ThreadPoolSchedulerDef.getInstance().getSinglePool(), this);
            // Any type other than IO, CORE or SINGLE falls back to the main pool; a null poolType
            // throws NullPointerException at the switch.
            default:
                return new RunTaskDef(ThreadPoolSchedulerDef.getInstance().getMainHandler(), this);
        }
    }

    private static class RunTaskDef implements RunTask {
        final private ThreadPool threadPool;

        @Override
        public void run(Runnable runnable) {
            // How and when the Runnable executes is decided by the chosen ThreadPool; this wrapper
            // adds nothing.
            threadPool.run(runnable);
        }

        private RunTaskDef(ThreadPool threadPool, ThreadPoolServiceDef threadPoolServiceDef) {
            this.threadPool = threadPool;
        }
    }
}
