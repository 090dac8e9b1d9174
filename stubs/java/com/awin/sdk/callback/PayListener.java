// Stand-in for the Awin SDK PayListener.
package com.awin.sdk.callback;

public interface PayListener {
    void onSuccess(String cpOrderId, String awOrderId, String orderId);

    void onFail(String cpOrderId, String awOrderId, String errorCode, String errorMsg);

    void onCancel(String cpOrderId);
}
