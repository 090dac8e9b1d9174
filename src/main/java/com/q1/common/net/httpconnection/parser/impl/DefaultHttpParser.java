/*
 * Turns a JSON response string into the object type declared by a response callback, using Gson.
 * The target type is the first type argument of the parameterized type resolved for the callback.
 * One shared instance is created on first request and reused after that.
 */
package com.q1.common.net.httpconnection.parser.impl;

import com.google.gson.Gson;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.parser.HttpParserAbs;
import com.q1.common.net.httpconnection.parser.IHttpParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DefaultHttpParser extends HttpParserAbs {

    private static IHttpParser sInstance;

    /**
     * Creates the instance on the first call; each later call returns that same object.
     */
    public static IHttpParser getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultHttpParser();
        }
        return sInstance;
    }

    @Override
    public <T> T parse(String responseStr, ResponseCallback<T> callback) {
        try {
            Type responseType = getParameterizedType(callback);
            // If the resolved type is not parameterized, this cast throws ClassCastException,
            // which the catch turns into the same IllegalStateException as a JSON error.
            Type type = ((ParameterizedType) responseType).getActualTypeArguments()[0];
            // A new Gson is built for every parse; no Gson setup is shared between calls.
            return new Gson().fromJson(responseStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Any type-resolution or parse error reaches the executor, which reports a failure.
            throw new IllegalStateException("cannot parse the response: " + e.getMessage(), e);
        }
    }

}
