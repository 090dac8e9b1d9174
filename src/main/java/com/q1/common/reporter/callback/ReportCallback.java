/*
 * Pairs each result with the ReportCall it belongs to, so one callback can serve many calls.
 */
package com.q1.common.reporter.callback;

import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.entity.ReportResponse;

/**
 * Result of one tracked call, delivered on the dispatcher's worker thread.
 */
public interface ReportCallback {
    void onSuccess(ReportCall call, ReportResponse response);

    void onFailed(ReportCall call, RuntimeException e);
}
