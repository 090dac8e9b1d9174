/*
 * Each level comes in two forms: a tag plus a string, and an untagged Object message that the
 * implementation renders.
 */
package com.q1.sdk.abroad.log;

/**
 * A log sink behind LogUtils: tagged and untagged calls per level.
 */
public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void d(Object msg);

    void e(Object msg);

    void i(Object msg);

    void w(Object msg);
}
