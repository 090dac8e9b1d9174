/*
 * Receives the connection events GoogleServiceConnect reports: success, each scheduled retry, a
 * disconnect, and final failure.
 */
package com.q1.sdk.abroad.pay.google;

/**
 * Google Play 服务连接状态
 */
public interface IServiceConnectedListener {

    /**
     * @param hostType 连接结果的 responseCode
     */
    void connectSuc(int hostType);

    void connectFailed(int code, String msg);

    void retryConnect();

    void disconnected();
}
