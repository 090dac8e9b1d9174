/*
 * Lets a host receive log output level by level, each call carrying the tag and the message.
 */
package com.q1.common.log;

/**
 * Receives every line a Logger logs, by level.
 */
public interface Callback {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
