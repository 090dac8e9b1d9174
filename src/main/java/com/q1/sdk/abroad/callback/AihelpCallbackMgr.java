/*
 * Forwards support-chat events to the callback returned by AIHelperSDK.getAihelpCallback. The
 * callback is fetched again on every event, so a replaced callback takes effect at once. When no
 * callback is registered, each forwarding method drops the event without notice.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.AIHelperSDK;

public class AihelpCallbackMgr {
    private AihelpCallbackMgr() {
    }

    private AihelpCallback getCallback() {
        AihelpCallback callback = AIHelperSDK.getAihelpCallback();
        if (null == callback) {
            return null;
        }
        return callback;
    }

    /**
     * Double-checked locking: the volatile field makes the instance built under the lock visible
     * to other threads, and the second check stops two threads from both creating one.
     */
    public static AihelpCallbackMgr getInstance() {
        if (null == sInstance) {
            synchronized (AihelpCallbackMgr.class) {
                if (null == sInstance) {
                    sInstance = new AihelpCallbackMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Volatile is required for the unsynchronized first check in getInstance to be correct.
     */
    private static volatile AihelpCallbackMgr sInstance;

    public void OnSpecificUrlClickedCallback(String url) {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }

        aihelpCallback.OnSpecificUrlClickedCallback(url);
    }

    public void onAIHelpInitialized(boolean result, String errorMsg) {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }
        aihelpCallback.onAIHelpInitialized(result, errorMsg);
    }

    public void onAIHelpSessionClosed() {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }
        aihelpCallback.onAIHelpSessionClosed();
    }

    public void onAIHelpSessionOpened() {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }
        aihelpCallback.onAIHelpSessionOpened();
    }

    public void onMessageCountArrived(int num) {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }
        aihelpCallback.onMessageCountArrived(num);
    }

    public void onOperationUnreadChanged(boolean isUnread) {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }
        aihelpCallback.onOperationUnreadChanged(isUnread);
    }

    /**
     * Forwards the given string to the callback's onNetworkCheckResult.
     */
    public void setNetworkCheckHostAddress(String s) {
        AihelpCallback aihelpCallback = getCallback();
        if (null == aihelpCallback) {
            return;
        }
        aihelpCallback.onNetworkCheckResult(s);
    }
}
