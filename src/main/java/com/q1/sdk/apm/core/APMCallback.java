/*
 * Called by Q1ApmSDK.init on the caller's thread, before init returns.
 */
package com.q1.sdk.apm.core;

public interface APMCallback {
    void onInitFinish();
}
