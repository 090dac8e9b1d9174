/*
 * Collects the url, params and headers for a POST request and builds a RequestCall from them
 * through PostRequest. Fields it does not declare come from OkHttpRequestBuilder.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.PostRequest;
import com.q1.common.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostBuilder extends OkHttpRequestBuilder<PostBuilder> implements BuilderParams {

    @Override
    public OkHttpRequestBuilder addParams(String key, String val) {
        // The map is created lazily and keeps insertion order; putting a key twice keeps only the
        // last value.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostRequest(url, tag, params, headers, id, upLoadListener, downloadListener).build();
    }

    @Override
    public OkHttpRequestBuilder params(Map<String, Object> paramsMap) {
        // Stores the caller's map rather than copying it, so addParams afterwards changes that
        // same map; passing null resets to lazy creation.
        this.params = paramsMap;
        return this;
    }
}
