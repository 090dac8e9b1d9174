/*
 * A mutable holder with two public fields, both null until set.
 */
package com.q1.sdk.apm.bean;

/**
 * An APM event: its name and a JSON object string of extra fields.
 */
public class ReportBean {
    public String eventName;
    public String extInfo;
}
