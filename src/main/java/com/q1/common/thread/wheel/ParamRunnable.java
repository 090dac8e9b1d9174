/*
 * Runnable base holding one value: transport stores it, getData returns it to run.
 */
package com.q1.common.thread.wheel;

public abstract class ParamRunnable<T> implements Runnable {
    private T data;

    public T getData() {
        return data;
    }

    protected void transport(T data) {
        this.data = data;
    }
}
