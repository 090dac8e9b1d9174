/*
 * Shared numbers of the reporter: a failure code, the default retry count, and the pause between
 * retries in milliseconds.
 */
package com.q1.common.reporter;

/**
 * Codes and defaults of the report queue. A report answer counts as delivered only with code 1.
 */
public class ReportConstants {
    public static final int FAIL = -1;
    public static final int DEFAULT_RETRY_COUNT = 3;
    public static final long DEFAULT_RETRY_INTERVAL_MILLIS = 1000;
}
