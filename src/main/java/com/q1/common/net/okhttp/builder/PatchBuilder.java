/*
 * Collects the url, params and headers for a PATCH request and builds a RequestCall from them
 * through PatchRequest. Fields it does not declare come from OkHttpRequestBuilder.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.PatchRequest;
import com.q1.common.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PatchBuilder extends OkHttpRequestBuilder<PatchBuilder> implements BuilderParams {

    @Override
    public OkHttpRequestBuilder addParams(String key, String val) {
        // The insertion-ordered map is created on first use, so params keep the order they were
        // added; adding an existing key replaces its value.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new PatchRequest(url, tag, params, headers, id, upLoadListener, downloadListener).build();
    }

    @Override
    public OkHttpRequestBuilder params(Map<String, Object> paramsMap) {
        // Keeps the caller's map itself, not a copy. Later addParams calls write into that map,
        // and a null argument makes the next addParams start a new map.
        this.params = paramsMap;
        return this;
    }
}
