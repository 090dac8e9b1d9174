package com.q1.common.net.httpconnection.parser;

import com.q1.common.net.callback.ResponseCallback;

/**
 * Turns a response body into the type the callback asks for.
 */
public interface IHttpParser {
    <T> T parse(String responseStr, ResponseCallback<T> callback);
}
