/*
 * Handles every support-chat event by logging only the method name at debug level under the Q1SDK
 * tag. Arguments are never logged, and nothing else happens.
 */
package com.q1.sdk.abroad.callback;

import android.util.Log;

public class AihelpDefaultCallback implements AihelpCallback {

    private static final String TAG = "Q1SDK";

    @Override
    public void OnSpecificUrlClickedCallback(String s) {
        Log.d(TAG, "AihelpDefaultCallback:OnSpecificUrlClickedCallback");
    }

    @Override
    public void onAIHelpInitialized(boolean b, String s) {
        Log.d(TAG, "AihelpDefaultCallback:onAIHelpInitialized");
    }

    @Override
    public void onAIHelpSessionClosed() {
        Log.d(TAG, "AihelpDefaultCallback:onAIHelpSessionClosed");
    }

    @Override
    public void onAIHelpSessionOpened() {
        Log.d(TAG, "AihelpDefaultCallback:onAIHelpSessionOpened");
    }

    /**
     * The count is ignored, as are the arguments of every other method here.
     */
    @Override
    public void onMessageCountArrived(int i) {
        Log.d(TAG, "AihelpDefaultCallback:onMessageCountArrived");
    }

    /**
     * Only the method name is logged; the result string is not.
     */
    @Override
    public void onNetworkCheckResult(String s) {
        Log.d(TAG, "AihelpDefaultCallback:onNetworkCheckResult");
    }

    @Override
    public void onOperationUnreadChanged(boolean b) {
        Log.d(TAG, "AihelpDefaultCallback:onOperationUnreadChanged");
    }
}
