/*
 * A single process-wide flag held in a static field.
 */
package com.q1.sdk.abroad.reportV2.data;

/**
 * Whether the server time has calibrated the Thinking clock in this process.
 */
public class ReportData {
    /**
     * volatile so a write on one thread is seen by reads on other threads; the flag starts false
     * in every new process.
     */
    private static volatile boolean sCalibrateTime;

    public static boolean isCalibrateTime() {
        return sCalibrateTime;
    }

    public static void setCalibrateTime(boolean calibrateTime) {
        sCalibrateTime = calibrateTime;
    }
}
