/*
 * StrategiesInterceptor runs a strategy for each target whose reference equals getReportTarget().
 * A null answer, a thrown RuntimeException or a code other than 0 from report counts as a failure
 * for that target.
 */
package com.q1.common.reporter.strategy;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;

/**
 * Sends requests to one target; registered through ReportConfig.
 */
public interface ReportStrategy {
    ReportTarget getReportTarget();

    StrategyResponse report(ReportRequest request);
}
