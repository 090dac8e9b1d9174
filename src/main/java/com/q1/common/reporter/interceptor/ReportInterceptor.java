/*
 * Sets the contract between links of the report chain. Each link reads the current request and the
 * black and white lists from its Chain, and gets a response either by passing a request on or by
 * building one itself.
 */
package com.q1.common.reporter.interceptor;

import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;

import java.util.HashSet;

/**
 * One link of the report chain. It may change the request and call chain.proceed, or answer by
 * itself to stop the chain.
 */
public interface ReportInterceptor {

    ReportResponse intercept(Chain chain) throws RuntimeException;

    interface Chain {
        ReportRequest request();

        /**
         * Passes the given request to the next link and returns that link's response. The request
         * may differ from request().
         */
        ReportResponse proceed(ReportRequest request);

        HashSet<String> blackList();

        HashSet<String> whiteList();

        /**
         * Each flag says whether its list applies; ValidityCheckInterceptor checks the flag before
         * it reads the list.
         */
        boolean isUsingBlack();

        boolean isUsingWhite();
    }
}
