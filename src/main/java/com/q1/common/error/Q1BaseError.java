/*
 * Unchecked, so callers need no throws clause. PostStringRequest throws it when given null
 * content.
 */
package com.q1.common.error;

/**
 * Unchecked error of the common library. The message is kept as given.
 */
public class Q1BaseError extends RuntimeException {
    public Q1BaseError(String message, ErrorMessage errorMessage) {
        super(message);
    }
}
