/*
 * Public mutable pair: an int code and its text, which is null if unset.
 */
package com.q1.sdk.abroad.entity;

/**
 * One server text: the text code and its message.
 */
public class TextBean {
    public int code;
    public String message;
}
