/*
 * A single method that takes one ReportBean per event.
 */
package com.q1.sdk.apm.report;

import com.q1.sdk.apm.bean.ReportBean;

/**
 * Receives the events APM wants reported.
 */
public interface ReportCallbackV2 {
    void apmReportEventV2(ReportBean action);
}
