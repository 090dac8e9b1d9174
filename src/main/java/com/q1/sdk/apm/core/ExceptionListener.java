/*
 * Receives stall and crash records; Q1ApmSDK delivers crashes on the crashing thread.
 */
package com.q1.sdk.apm.core;

import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;

public interface ExceptionListener {
    void onBlock(BlockInfo blockInfo);

    void onCrash(CrashInfo crashInfo);
}
