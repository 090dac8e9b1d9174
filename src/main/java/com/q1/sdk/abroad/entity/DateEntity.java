/*
 * The time is held as a long, which reads 0 if never set.
 */
package com.q1.sdk.abroad.entity;

/**
 * SERVER_TIME answer: result is the server time in epoch milliseconds.
 */
public class DateEntity extends BaseRespEntityV2 {

    private long result;

    public long getResult() {
        return result;
    }
}
