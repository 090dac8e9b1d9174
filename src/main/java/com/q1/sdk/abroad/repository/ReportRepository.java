/*
 * Hands out report sequence numbers starting at 1 and a start time in seconds, shifted by a fixed
 * offset and computed once on first request.
 */
package com.q1.sdk.abroad.repository;

/**
 * 上报序号与起始时间存储类
 */
public class ReportRepository {
    private static final long DEFAULT_DIFFERENCE = 1672502400;//2023/01/01 00:00:00 与1970 / 01 / 01 8: 00: 00的时间戳差
    private int index = 1;
    private long startTime;

    public int getIndex() {
        synchronized (this) {
            // Returns the current value, then increments it, so successive calls yield 1, 2, 3.
            return index++;
        }
    }

    public long getStartTime() {
        if (startTime <= 0L) {
            startTime = System.currentTimeMillis() / 1000 - DEFAULT_DIFFERENCE;
        }
        return startTime;
    }
}
