/*
 * Outcome of a share: success, failure with a message, or cancel.
 */
package com.q1.sdk.abroad.callback;

public interface ShareCallback {
    void onSuccess();

    void onFailed(String msg);

    void onCancel();
}
