/*
 * Runs a list of report interceptors in order, one chain object per position: proceed hands the
 * interceptor at the current index a new chain pointing at the next index. An interceptor
 * continues the pipeline by calling proceed on the chain it receives. Each chain also exposes the
 * black and white list settings from the repository config.
 */
package com.q1.common.reporter.core;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;

import java.util.HashSet;
import java.util.List;

public final class RealInterceptorChain implements ReportInterceptor.Chain {

    private final List<ReportInterceptor> reportInterceptors;
    private final int index;
    private final ReportRequest request;

    /**
     * Fetched in the constructor, so each step sees the config current at the moment the previous
     * step called proceed.
     */
    private ReportConfig config;

    public RealInterceptorChain(List<ReportInterceptor> reportInterceptors, ReportRequest request, int index) {
        this.reportInterceptors = reportInterceptors;
        this.index = index;
        this.request = request;
        config = ReportRepository.getInstance().getConfig();
    }

    @Override
    public HashSet<String> blackList() {
        // A null list in the config becomes a new empty set, so callers can test membership
        // without a null check.
        return config.getBlackList() == null ? new HashSet<String>() : config.getBlackList();
    }

    @Override
    public boolean isUsingBlack() {
        return config.isUsingBlack();
    }

    @Override
    public boolean isUsingWhite() {
        return config.isUsingWhite();
    }

    @Override
    public ReportResponse proceed(ReportRequest request) {
        // A chain built past the last interceptor fails here when asked to proceed, so the last
        // interceptor in the list must return a response without calling proceed.
        if (index >= reportInterceptors.size()) throw new AssertionError();
        // 调用下一个拦截器
        RealInterceptorChain next = new RealInterceptorChain(reportInterceptors, this.request, index + 1);
        ReportInterceptor interceptor = reportInterceptors.get(index);
        ReportResponse response = interceptor.intercept(next);
        return response;
    }

    @Override
    public ReportRequest request() {
        return request;
    }

    @Override
    public HashSet<String> whiteList() {
        return config.getWhiteList() == null ? new HashSet<String>() : config.getWhiteList();
    }
}
