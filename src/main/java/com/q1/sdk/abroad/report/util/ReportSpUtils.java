package com.q1.sdk.abroad.report.util;

import com.q1.sdk.abroad.util.SpUtils;

/**
 * First-start flag and the start count of the report module, kept apart from Q1SpUtils' count.
 */
public class ReportSpUtils {
    private static final String KEY_FIRST = "q1_report_is_first";
    private static final String KEY_START_NUM = "q1_report_start_num";

    /**
     * The flag as it stood when this process first wrote it. Q1Sdk clears the flag at init, before
     * the start events read it, so those events still see 1 on the first launch.
     */
    private static Integer sFirstAtStart;

    /**
     * 1 on the first launch, 0 afterwards.
     */
    public static synchronized int isFirst() {
        return sFirstAtStart != null ? sFirstAtStart : SpUtils.getInt(KEY_FIRST, 1);
    }

    /**
     * Stores the flag for the next launch.
     */
    public static synchronized void saveFirst(int first) {
        if (sFirstAtStart == null) {
            sFirstAtStart = SpUtils.getInt(KEY_FIRST, 1);
        }
        SpUtils.putInt(KEY_FIRST, first);
    }

    public static int getStartNum() {
        return SpUtils.getInt(KEY_START_NUM, 0);
    }

    public static void saveStartNum(int startNum) {
        SpUtils.putInt(KEY_START_NUM, startNum);
    }
}
