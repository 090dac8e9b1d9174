/*
 * Plain public fields that ReportManager sets before building the Thinking strategies.
 */
package com.q1.sdk.abroad.report;

/**
 * ThinkingData settings for one strategy instance, read from the meta-data by ReportManager.
 */
public class InitConfig {
    public String appId;
    /**
     * Taken from Q1Sdk.getThinkingUrl rather than from MetaUtils.
     */
    public String serverUrl;
    /**
     * "1" makes the uuid the distinct id.
     */
    public String distinctIdSetting;
    public boolean adjustBackTo;
}
