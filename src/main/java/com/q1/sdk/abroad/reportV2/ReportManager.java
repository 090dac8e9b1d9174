/*
 * Builds the report engine's configuration and hands it to ReportApi. The Thinking settings are
 * gathered once into an InitConfig and shared by both Thinking strategies. The two BC strategies
 * differ only in target and endpoint. getInstance returns one lazily created instance for the
 * whole process.
 */
package com.q1.sdk.abroad.reportV2;

import android.content.Context;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.attributes.ThinkingAttributesBuilder;
import com.q1.sdk.abroad.reportV2.interceptor.bc.BCActionDispatchInterceptor;
import com.q1.sdk.abroad.reportV2.interceptor.bc.BCPublicInterceptor;
import com.q1.sdk.abroad.reportV2.interceptor.thinking.ThinkingReportInterceptor;
import com.q1.sdk.abroad.reportV2.strategy.bc.BCReportStrategy;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingGameStrategy;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingSDKStrategy;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * Sets up the report engine: the interceptors every event passes and a strategy per target.
 */
public class ReportManager {
    /**
     * BC bodies are AES-CBC encrypted, as the v2 log endpoints expect.
     */
    private static final int API_VERSION = 2;

    /**
     * volatile is what makes the double-checked locking below work: without it, another thread
     * could see a reference to a partly built instance.
     */
    private static volatile ReportManager sInstance;

    public static ReportManager getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both passed the outer check from each creating an instance.
        if (sInstance == null) {
            synchronized (ReportManager.class) {
                if (sInstance == null) {
                    sInstance = new ReportManager();
                }
            }
        }
        return sInstance;
    }

    public void reportInit(Context context) {
        // Reads MetaUtils and Q1Sdk at call time, so Q1Sdk must already carry the Thinking url and
        // the debug flag when this runs.
        InitConfig initConfig = new InitConfig();
        initConfig.appId = MetaUtils.thinkingAppId();
        initConfig.serverUrl = Q1Sdk.sharedInstance().getThinkingUrl();
        initConfig.distinctIdSetting = MetaUtils.distinctIdSetting();
        initConfig.adjustBackTo = MetaUtils.adjustBackTo();

        // isRetry(true) is the flag BCReportStrategy checks in the engine config before queueing a
        // failed post with ReportRetry.
        ReportConfig config = new ReportConfig.ReportConfigBuilder()
                .apiVersion(API_VERSION)
                .isDebug(Q1Sdk.sharedInstance().isDebug())
                .isRetry(true)
                .addInterceptor(new BCPublicInterceptor())
                .addInterceptor(new BCActionDispatchInterceptor())
                .addInterceptor(new ThinkingReportInterceptor())
                .addStrategies(new ThinkingSDKStrategy(context, initConfig))
                .addStrategies(new ThinkingGameStrategy(context, initConfig))
                .addStrategies(new BCReportStrategy(ReportTarget.BC_START, Router.makeUrl(Router.Cmd.LOG_START_V2)))
                .addStrategies(new BCReportStrategy(ReportTarget.BC_USER, Router.makeUrl(Router.Cmd.LOG_LOGIN_V2)))
                .build();
        ReportApi.init(config);
    }

    /**
     * A fresh builder per call, so values collected for one send don't leak into the next.
     */
    public ThinkingAttributesBuilder thinkingAttributesBuilder() {
        return new ThinkingAttributesBuilder();
    }
}
