/*
 * CallbackHelper delivers each of these events on the main thread and skips null callbacks.
 */
package com.q1.common.net.callback;

/**
 * Request events in order: start, then success or failure, then finish. The type argument names
 * the type the response body is parsed into.
 */
public interface ResponseCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onFailure(int code, Throwable e);

    void onFinish();
}
