/*
 * Categories given to Q1BaseError, such as NET_ERROR from PostStringRequest.
 */
package com.q1.common.error;

/**
 * The area an error comes from.
 */
public enum ErrorMessage {
    INIT_ERROR,
    NET_ERROR
}
