/*
 * Lazily created singleton that holds the active ReportConfig shared by HttpHelper and
 * ReportRetry. Until setConfig is called, defaults are used.
 */
package com.q1.common.reporter;

import com.q1.common.reporter.entity.ReportConfig;

public class ReportRepository {
    private ReportConfig config;

    private static ReportRepository sReportRepository;

    /**
     * 提供默认配置数据
     * @return ReportConfig
     */
    private ReportConfig defaultConfig() {

        return new ReportConfig
                .ReportConfigBuilder()
                .isRetry(true)
                .isUsingBlack(true)
                .isUsingWhite(true)
                .retryCount(ReportConstants.DEFAULT_RETRY_COUNT)
                .retryIntervalMillis(ReportConstants.DEFAULT_RETRY_INTERVAL_MILLIS)
                .build();

    }

    /**
     * get instance
     * @return
     */
    public static ReportRepository getInstance() {

        // Checked again inside the lock so that two threads racing on the first call still create
        // only one instance.
        if (sReportRepository == null) {
            synchronized (ReportRepository.class) {
                if (sReportRepository == null) {
                    sReportRepository = new ReportRepository();
                }
            }
        }
        return sReportRepository;
    }

    /**
     * get config
     * @return ReportConfig
     */
    public ReportConfig getConfig() {
        // With no config set, a new default object is built on every call. Changes made to that
        // returned object are therefore never kept.
        return config == null ? defaultConfig() : config;
    }

    /**
     * set config
     * @param config
     */
    public void setConfig(ReportConfig config) {
        this.config = config;
    }

}
