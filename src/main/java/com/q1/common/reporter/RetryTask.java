/*
 * Wraps a Runnable in a single-thread scheduler created on first use. start creates it and
 * schedules the task with a fixed delay.
 */
package com.q1.common.reporter;

import com.q1.common.util.CommLogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the task at once and then every interval seconds, on one daemon thread. Only the first
 * start schedules it.
 */
public class RetryTask {
    private final int interval;
    private final Runnable task;
    private ScheduledExecutorService scheduler;

    public RetryTask(int interval, Runnable task) {
        this.interval = interval;
        this.task = task;
    }

    /**
     * Synchronized together with the null check, so two threads calling start at once still create
     * only one scheduler.
     */
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "q1-report-retry");
                // Daemon, so a pending schedule never keeps the process from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
        // The fixed delay counts from the end of each run. With interval 5 and a 2-second run,
        // runs start at 0, 7 and 14 seconds. interval must be above 0.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // An exception would cancel the schedule, so it is only logged.
                    CommLogUtils.e("RetryTask failed: " + e.getMessage());
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }
}
