/*
 * Checks a request before anything is sent, returning a RESPONSE_FAIL response that names the
 * reason and still carries the request. Only a request that passes every check reaches
 * chain.proceed.
 */
package com.q1.common.reporter.interceptor;

import android.text.TextUtils;

import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;

/**
 * First link of the chain. Stops a request with no action or no target, an action on the black
 * list, or, when the white list is in use and not empty, an action missing from it.
 */
public class ValidityCheckInterceptor implements ReportInterceptor {

    private ReportResponse fail(ReportRequest request, String msg) {
        return new ReportResponse.ReportResponseBuilder()
                .request(request)
                .code(ReportResponse.RESPONSE_FAIL)
                .msg(msg)
                .build();
    }

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        ReportRequest request = chain.request();
        String action = request.getAction();
        // TextUtils.isEmpty is true for both null and "", so either one stops the request here.
        if (TextUtils.isEmpty(action)) {
            return fail(request, "action is empty");
        }
        if (request.getReportTargets() == null || request.getReportTargets().isEmpty()) {
            return fail(request, "reportTargets is empty, action = " + action);
        }
        // The black list is checked first, so an action on both lists fails with the black list
        // message.
        if (chain.isUsingBlack() && chain.blackList().contains(action)) {
            return fail(request, "action is in the black list, action = " + action);
        }
        // An empty white list in use lets every action through; only a non-empty one restricts.
        if (chain.isUsingWhite() && !chain.whiteList().isEmpty() && !chain.whiteList().contains(action)) {
            return fail(request, "action is not in the white list, action = " + action);
        }
        return chain.proceed(request);
    }
}
