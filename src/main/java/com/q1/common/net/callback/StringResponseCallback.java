package com.q1.common.net.callback;

/**
 * Marks a callback that takes the raw response body, unparsed.
 */
public interface StringResponseCallback extends ResponseCallback<String> {
}
