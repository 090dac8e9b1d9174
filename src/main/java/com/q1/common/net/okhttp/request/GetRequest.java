/*
 * GET variant of OkHttpRequest. It has no body, and buildRequest rebuilds the url with the params
 * before finishing the inherited request builder.
 */
package com.q1.common.net.okhttp.request;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.q1.common.net.okhttp.body.ProgressListener;

import java.util.Map;

/**
 * GET with params appended to the url as an encoded query string.
 */
public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id, ProgressListener upLoadListener, ProgressListener downloadListener) {
        super(url, tag, params, headers, id, upLoadListener, downloadListener);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // HttpUrl.get throws IllegalArgumentException for a url that is not http or https.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Added after any query already in the url. A null value is sent as the text null.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
