/*
 * A plain mutable holder of a stall's duration in milliseconds and its stack text, both printed by
 * toString.
 */
package com.q1.sdk.apm.bean;

/**
 * A main-thread stall: how long it lasted and where the thread was.
 */
public class BlockInfo {
    public long costMs;
    public String stack;

    @Override
    public String toString() {
        return "BlockInfo{costMs=" + costMs + ", stack=" + stack + "}";
    }
}
