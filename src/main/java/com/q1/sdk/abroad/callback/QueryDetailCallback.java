/*
 * Query outcome: a raw JSON string on success, or only an integer code on failure.
 */
package com.q1.sdk.abroad.callback;

public interface QueryDetailCallback {
    void success(String json);

    void failed(int code);
}
