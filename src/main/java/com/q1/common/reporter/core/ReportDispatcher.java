/*
 * Schedules report calls onto a lazily created thread pool while capping how many run at once.
 * enqueue puts a call in the ready queue, and promoteAndExecute moves ready calls into the running
 * queue up to the cap and submits them. finished removes a call from the running queue and
 * promotes again. Both queues are guarded by the dispatcher's own lock, while submission to the
 * pool happens after that lock is released.
 */
package com.q1.common.reporter.core;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportDispatcher {
    /**
     * Upper bound on the running queue: with 64 calls already running, newly enqueued calls wait
     * in the ready queue until one finishes.
     */
    private final int MAX_REQUEST = 64;
    private final Deque<ReportCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    private final Deque<ReportCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    private @Nullable
    ExecutorService executorService;
    private static ReportDispatcher sInstance;

    public static ReportDispatcher getInstance() {
        // Double-checked lazy creation of the single process-wide dispatcher.
        if (sInstance == null) {
            synchronized (ReportDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new ReportDispatcher();
                }
            }
        }
        return sInstance;
    }

    private boolean promoteAndExecute() {
        List<ReportCall.AsyncCall> executableCalls = new ArrayList<>();
        boolean isRunning;
        synchronized (this) {
            for (Iterator<ReportCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
                ReportCall.AsyncCall asyncCall = i.next();

                // Stops at the first call that doesn't fit, so ready calls are promoted in the
                // order they were enqueued.
                if (runningAsyncCalls.size() >= MAX_REQUEST) break; // Max capacity.

                i.remove();
                executableCalls.add(asyncCall);
                runningAsyncCalls.add(asyncCall);
            }
            isRunning = runningAsyncCalls.size() > 0;
        }

        // Submitted outside the lock; executeOn can call back into finished on rejection, which
        // promotes again.
        for (int i = 0, size = executableCalls.size(); i < size; i++) {
            ReportCall.AsyncCall asyncCall = executableCalls.get(i);
            asyncCall.executeOn(executorService());
        }

        return isRunning;
    }

    void enqueue(ReportCall.AsyncCall call) {
        synchronized (this) {
            synchronized (this) {
                readyAsyncCalls.add(call);
            }
            promoteAndExecute();
        }
    }


    /**
     * 懒加载创建线程池
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // No core threads and a SynchronousQueue: each task goes straight to an idle thread or
            // a new one, with no cap on the thread count, and threads idle for 60 seconds are
            // released.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        return executorService;
    }

    /**
     * 任务执行完成的处理
     */
    void finished(ReportCall.AsyncCall call) {
        finished(runningAsyncCalls, call);
    }

    private <T> void finished(Deque<T> calls, T call) {
        synchronized (this) {
            // A call finishing twice, or one never promoted, fails here rather than throwing off
            // the running count.
            if (!calls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
        }
        promoteAndExecute();
    }

}
