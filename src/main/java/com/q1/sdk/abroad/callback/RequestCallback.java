/*
 * Hooks for one HTTP request: start, a parsed success value of type T, an error code and message,
 * and finish.
 */
package com.q1.sdk.abroad.callback;

/**
 * An interface on purpose: HttpUtils reads T from the implementing class's first generic interface.
 */
public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onError(int code, String msg);

    void onFinish();
}
