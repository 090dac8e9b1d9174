/*
 * Sends params as a JSON body in a PATCH request. The constructor serialises params with the given
 * Gson, or with a new Gson if none is passed, into content. buildRequestBody then wraps that text
 * with the application/json type. When params is null, content stays the empty string, so the
 * PATCH body is empty.
 */
package com.q1.common.net.okhttp.request;

import com.google.gson.Gson;
import com.q1.common.error.ErrorMessage;
import com.q1.common.error.Q1BaseError;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.q1.common.net.okhttp.body.ProgressListener;

import java.util.Map;

public class PatchJsonRequest extends OkHttpRequest {


    private String content = "";
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("application/json");
    private MediaType mediaType;

    public PatchJsonRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id, ProgressListener upLoadListener, ProgressListener downloadListener, Gson gson) {
        super(url, tag, params, headers, id, upLoadListener, downloadListener);
        if (gson == null) {
            gson = new Gson();
        }
        if (params != null) {
            content = gson.toJson(params);
        }
        if (content == null) {
            throw new Q1BaseError("the content can not be null !", ErrorMessage.NET_ERROR);
        }
        // buildRequestBody is only called later, through generateRequest, so by then content and
        // mediaType have been set.
        mediaType = MEDIA_TYPE_PLAIN;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.patch(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mediaType, content);
    }

}
