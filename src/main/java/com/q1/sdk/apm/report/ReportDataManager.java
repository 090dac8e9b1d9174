/*
 * One eager instance holds a concurrent map of base fields; a null value is stored as "" because
 * ConcurrentHashMap rejects null values, while a null key still throws.
 */
package com.q1.sdk.apm.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base fields (environment, RADID, RSID ...) that APM sends with its reports.
 */
public class ReportDataManager {

    private static final ReportDataManager INSTANCE = new ReportDataManager();

    private final Map<String, String> baseData = new ConcurrentHashMap<>();

    public static ReportDataManager getInstance() {
        return INSTANCE;
    }

    public void putBaseData(String key, String value) {
        baseData.put(key, value == null ? "" : value);
    }
}
