/*
 * Strategy for decoding raw response bytes into the caller's result type.
 */
package com.q1.common.net.okhttp.parser;

/**
 * Turns a response body into T.
 */
public interface ParserImp<T> {
    T parse(byte[] data);
}
