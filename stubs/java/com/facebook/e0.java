// Stand-in for the Facebook SDK's FacebookCallback (shrunk name com.facebook.e0).
package com.facebook;

public interface e0<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(g0 error);
}
