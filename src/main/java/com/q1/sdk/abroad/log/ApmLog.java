/*
 * Adapts ILog to the APM module's LogUtils. Tagged calls pass straight through. Untagged calls log
 * under the fixed tag "Q1SDK" and turn the message into text with String.valueOf, so null prints
 * as "null".
 */
package com.q1.sdk.abroad.log;

import com.q1.sdk.apm.log.LogUtils;

public class ApmLog implements ILog {

    private final String TAG = "Q1SDK";


    @Override
    public void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    @Override
    public void d(Object msg) {
        LogUtils.d(TAG, String.valueOf(msg));
    }

    @Override
    public void e(Object msg) {
        LogUtils.e(TAG, String.valueOf(msg));
    }

    @Override
    public void i(Object msg) {
        LogUtils.i(TAG, String.valueOf(msg));
    }

    @Override
    public void w(Object msg) {
        LogUtils.w(TAG, String.valueOf(msg));
    }
}
