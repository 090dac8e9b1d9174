/*
 * Holds the fields every request type needs and passes them unchanged to the request a subclass
 * builds.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.body.ProgressListener;
import com.q1.common.net.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Base of the fluent request builders; the setters return the concrete builder.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, Object> params;
    protected Map<String, Object> headers;
    protected int id;
    protected ProgressListener upLoadListener;
    protected ProgressListener downloadListener;

    public T url(String url) {
        this.url = url;
        // The cast holds because each subclass names itself as T, as GetBuilder does. Chained
        // calls therefore keep the subclass's own methods.
        return (T) this;
    }

    public T headers(Map<String, Object> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();
}
