/*
 * A single-method callback that hands its receiver one authorize url string.
 */
package com.q1.sdk.abroad.twitter;

/**
 * Receives the authorize url to open for the Twitter login.
 */
public interface TwitterLoginUrlCallback {
    void callback(String url);
}
