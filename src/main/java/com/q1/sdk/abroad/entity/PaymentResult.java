/*
 * Mutable holder the SDK fills through setters before handing it on. The game can read result and
 * message.
 */
package com.q1.sdk.abroad.entity;

/**
 * A payment outcome handed to the game: result code (0 ok, 1 cancel, ...), pay type and message.
 */
public class PaymentResult {

    /**
     * A plain int, so a result that was never set reads as 0, the same value as success.
     */
    private int result;
    private int payType;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
