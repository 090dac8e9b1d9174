/*
 * Single no-argument hook; each implementation decides how to react to being offline.
 */
package com.q1.sdk.abroad.http;

/**
 * Told by HttpUtils when a request starts while the device is offline.
 */
public interface NoNetworkListener {
    void onNetworkUnavailable();
}
