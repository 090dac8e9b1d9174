/*
 * Has no setters, so code and message are read-only to callers; subclasses such as PayUrlEntity
 * add their own fields.
 */
package com.q1.sdk.abroad.entity;

/**
 * V1 response body ({"code":..,"message":..}); code 1 is success.
 */
public class BaseRespEntity {

    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
