/*
 * Lets a builder take parameters one at a time or as a whole map.
 */
package com.q1.common.net.okhttp.builder;

import java.util.Map;

/**
 * Builders whose request carries parameters.
 */
public interface BuilderParams {
    OkHttpRequestBuilder addParams(String key, String val);

    OkHttpRequestBuilder params(Map<String, Object> params);
}
