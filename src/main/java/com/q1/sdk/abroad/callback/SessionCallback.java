/*
 * Answers a session request with the session string, or an error code and message.
 */
package com.q1.sdk.abroad.callback;

public interface SessionCallback {
    void success(String session);

    void failure(int code, String errMsg);
}
