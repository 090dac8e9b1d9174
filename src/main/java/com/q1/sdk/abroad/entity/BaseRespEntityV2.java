/*
 * Kept separate from BaseRespEntity because the success codes differ, so check which base a
 * response extends before testing getCode.
 */
package com.q1.sdk.abroad.entity;

/**
 * V2 response body ({"code":..,"message":..,"result":..}); code 0 is success. Each subclass holds
 * its own result.
 */
public class BaseRespEntityV2 {

    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
