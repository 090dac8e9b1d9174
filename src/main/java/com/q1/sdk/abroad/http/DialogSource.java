/*
 * Adds a one-way released flag that nothing resets. Because it is volatile, a release on one
 * thread is seen by checks on other threads.
 */
package com.q1.sdk.abroad.http;

/**
 * A per-show token of BaseDialog, handed to the dialog's HTTP calls as their "loading" listener.
 * It is released when the dialog is dismissed.
 */
public class DialogSource extends LoadingListener {

    private volatile boolean mReleased;

    public void release() {
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
