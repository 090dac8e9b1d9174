// Stand-in for the simplesdk SDKCallback.
package com.simplesdk.base.userpayment;

public interface SDKCallback<T> {
    void success(T data);

    void fail(State state);
}
