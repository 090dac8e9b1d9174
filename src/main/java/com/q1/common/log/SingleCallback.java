/*
 * Folds Callback's five level methods into the one abstract formatMsg. Each passes the same
 * one-letter level name ("D", "E", "I", "V", "W") that Logger writes to its disk lines, so
 * subclasses implement only formatMsg.
 */
package com.q1.common.log;

public abstract class SingleCallback implements Callback {
    @Override
    public void d(String tag, String msg) {
        formatMsg(tag, "D", msg);
    }

    @Override
    public void e(String tag, String msg) {
        formatMsg(tag, "E", msg);
    }

    @Override
    public void i(String tag, String msg) {
        formatMsg(tag, "I", msg);
    }

    @Override
    public void v(String tag, String msg) {
        formatMsg(tag, "V", msg);
    }

    @Override
    public void w(String tag, String msg) {
        formatMsg(tag, "W", msg);
    }

    public abstract void formatMsg(String tag, String level, String msg);
}
