/*
 * Two ways to run a report call: with no callback, or with a ReportCallback.
 */
package com.q1.common.reporter.interf;

import com.q1.common.reporter.callback.ReportCallback;

public interface IReportCall {
    void track();

    void track(ReportCallback reportCallback);
}
