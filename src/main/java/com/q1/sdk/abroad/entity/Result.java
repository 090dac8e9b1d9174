/*
 * Base result with an int code and a message, kept in protected fields so subclasses such as
 * LoginResult can reach them directly.
 */
package com.q1.sdk.abroad.entity;

public class Result {
    protected String mMessage;
    protected int mResult;

    public String getMessage() {
        return mMessage;
    }

    public int getResult() {
        return mResult;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setResult(int resultCode) {
        mResult = resultCode;
    }

    @Override
    public String toString() {
        return "{" +
                "mResultCode=" + mResult +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
