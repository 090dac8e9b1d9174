/*
 * Public entry point. action() starts a ReportRequest builder for one event name. init() stores
 * the config first, so the database retry loop it then starts already sees that config.
 */
package com.q1.common.reporter;

import androidx.annotation.NonNull;

import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.entity.ReportRequest;

/**
 * action 上报
 */

public class ReportApi {

    /**
     * 设置事件
     */
    public static ReportRequest.Builder action(@NonNull String action) {

        return new ReportRequest.Builder().action(action);

    }

    /**
     * 初始化配置，开启轮询
     *
     * @param config config
     */
    public static void init(@NonNull ReportConfig config) {

        ReportRepository.getInstance().setConfig(config);

        ReportRetry.getInstance().enqueueDBEvents();
    }
}
