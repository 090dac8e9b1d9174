/*
 * Holds the URL, tag, params, headers, id and progress listeners of one HTTP request, and the
 * constructor fills a shared OkHttp Request.Builder with the URL, tag and headers. Subclasses
 * choose the body and the HTTP method through buildRequestBody and buildRequest. generateRequest
 * always runs body creation, then the wrapRequestBody hook, then buildRequest, in that order.
 * build hands this object to a RequestCall, which calls generateRequest each time a call is made.
 */
package com.q1.common.net.okhttp.request;

import com.q1.common.error.ErrorMessage;
import com.q1.common.error.Q1BaseError;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.q1.common.net.okhttp.body.ProgressListener;
import com.q1.common.util.CommLogUtils;

import java.util.Map;

public abstract class OkHttpRequest {
    protected Request.Builder builder = new Request.Builder();

    protected String url;
    protected Object tag;
    protected Map<String, Object> params;
    protected Map<String, Object> headers;

    protected int id;
    protected ProgressListener upLoadListener;
    protected ProgressListener downloadListener;

    public OkHttpRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id, ProgressListener upLoadListener, ProgressListener downloadListener) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        this.upLoadListener = upLoadListener;
        this.downloadListener = downloadListener;

        // The check runs before initBuilder, so builder.url is never given a null URL.
        if (url == null) {
            throw new Q1BaseError("url cannot be found.", ErrorMessage.NET_ERROR);
        }

        // This runs inside the base constructor, before any subclass fields are set, so an
        // override of appendHeaders cannot rely on them.
        initBuilder();
    }

    private void initBuilder() {
        builder.url(url)
                .tag(tag);
        appendHeaders();
    }

    /**
     * Each value is turned into text with String.valueOf, so a null value is sent as "null". If
     * Headers.Builder.add rejects an entry, it is logged and skipped, and the remaining headers
     * are still applied.
     */
    protected void appendHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet()) {
            try {
                headerBuilder.add(key, String.valueOf(headers.get(key)));
            } catch (Exception e) {
                CommLogUtils.e("appendHeaders exception msg = " + e.getMessage());
            }
        }
        // This replaces any headers already on the builder with the collected set.
        builder.headers(headerBuilder.build());
    }

    protected abstract Request buildRequest(RequestBody requestBody);

    protected abstract RequestBody buildRequestBody();

    /**
     * The default returns the body unchanged; a subclass can override it to wrap the body before
     * the request is built.
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody) {
        return requestBody;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        RequestBody requestBody = buildRequestBody();
        requestBody = wrapRequestBody(requestBody);
        return buildRequest(requestBody);
    }

    public ProgressListener getDownloadListener() {
        return downloadListener;
    }

    public int getId() {
        return id;
    }

    public ProgressListener getUpLoadListener() {
        return upLoadListener;
    }
}
