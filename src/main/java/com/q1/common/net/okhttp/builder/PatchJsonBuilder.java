/*
 * Collects a PATCH request's url, params, headers and an optional Gson, then builds a RequestCall
 * through PatchJsonRequest.
 */
package com.q1.common.net.okhttp.builder;

import com.google.gson.Gson;
import com.q1.common.net.okhttp.request.PatchJsonRequest;
import com.q1.common.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PatchJsonBuilder extends OkHttpRequestBuilder<PatchJsonBuilder> implements BuilderParams {

    /**
     * Passed to PatchJsonRequest as it is; it stays null unless setGson is called before build.
     */
    private Gson gson;

    @Override
    public RequestCall build() {
        return new PatchJsonRequest(url, tag, params, headers, id, upLoadListener, downloadListener, gson).build();
    }

    public PatchJsonBuilder setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    @Override
    public PatchJsonBuilder addParams(String key, String val) {
        // Creates an insertion-ordered map only on first use, so params keep the order they were
        // added; a repeated key overwrites the earlier value.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PatchJsonBuilder params(Map<String, Object> paramsMap) {
        // Keeps the given map itself; later addParams calls add to it, and null clears the params
        // until the next addParams.
        this.params = paramsMap;
        return this;
    }
}
