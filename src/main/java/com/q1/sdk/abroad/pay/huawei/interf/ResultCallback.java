/*
 * Delivers the outcome of an asynchronous Huawei IAP call: either a typed result or the exception.
 */
package com.q1.sdk.abroad.pay.huawei.interf;

/**
 * 华为 IAP 异步结果回调
 */
public interface ResultCallback<T> {

    void onResult(T result);

    void onError(Exception e);
}
