/*
 * Stores two ints for the report module through SpUtils, under keys of its own.
 */
package com.q1.sdk.abroad.report.util;

import com.q1.sdk.abroad.util.SpUtils;

/**
 * First-start flag and the start count of the report module, kept apart from Q1SpUtils' count.
 */
public class ReportSpUtils {
    private static final String KEY_FIRST = "q1_report_is_first";
    private static final String KEY_START_NUM = "q1_report_start_num";

    /**
     * 1 until saveFirst(0) has run, then 0.
     */
    public static int isFirst() {
        return SpUtils.getInt(KEY_FIRST, 1);
    }

    /**
     * Any int is stored as given, and isFirst returns it as saved.
     */
    public static void saveFirst(int first) {
        SpUtils.putInt(KEY_FIRST, first);
    }

    public static int getStartNum() {
        // Returns 0 before the first saveStartNum; the caller decides when and by how much the
        // count rises.
        return SpUtils.getInt(KEY_START_NUM, 0);
    }

    public static void saveStartNum(int startNum) {
        SpUtils.putInt(KEY_START_NUM, startNum);
    }
}
