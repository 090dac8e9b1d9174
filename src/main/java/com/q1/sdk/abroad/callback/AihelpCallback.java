/*
 * Listener the game implements for customer-service events: setup success and message, session
 * open and close, unread counts and flags, clicked urls, and network-check text.
 */
package com.q1.sdk.abroad.callback;

/**
 * AIHelp customer-service events handed to the game.
 */
public interface AihelpCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);

    void onAIHelpSessionOpened();

    void onAIHelpSessionClosed();

    void onMessageCountArrived(int count);

    void OnSpecificUrlClickedCallback(String url);

    void onOperationUnreadChanged(boolean hasUnread);

    void onNetworkCheckResult(String result);
}
