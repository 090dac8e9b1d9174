/*
 * Analytics reporting: init takes an InitConfig, login ties events to an account id, track sends
 * named events with properties, and profileSet writes one user property.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.report.InitConfig;

import java.util.Map;

/**
 * The SDK's own ThinkingData reporting, registered as "ThinkingReportManager".
 */
public interface SDKThinkingReportManager {
    void init(InitConfig initConfig);

    void login(String accountId);

    void track(String eventName, Map<String, Object> properties);

    void profileSet(String key, Object value);
}
