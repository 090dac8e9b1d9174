/*
 * Fluent builder for GET calls. It collects the url, headers and params and turns them into a
 * GetRequest, whose query string carries the params.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.GetRequest;
import com.q1.common.net.okhttp.request.RequestCall;

import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // Each build makes a new request.
        return new GetRequest(url, tag, params, headers, id, upLoadListener, downloadListener).build();
    }

    /**
     * Keeps the caller's map itself; its entries become the query string.
     */
    public GetBuilder params(Map<String, Object> paramsMap) {
        this.params = paramsMap;
        return this;
    }
}
