/*
 * An entity built with the no-argument constructor has code 0, which does not count as delivered.
 * Only code is exposed.
 */
package com.q1.common.reporter.entity;

/**
 * The report server's answer, {"code":1,"message":"ok"}; code 1 means delivered.
 */
public class ReportEntity {
    private int code;
    private String message;

    public ReportEntity() {
    }

    public ReportEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
