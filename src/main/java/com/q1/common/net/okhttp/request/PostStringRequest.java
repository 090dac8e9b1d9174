/*
 * POST variant of OkHttpRequest whose body is one string. The string and the media type are fixed
 * at construction and turned into a RequestBody when asked for.
 */
package com.q1.common.net.okhttp.request;

import com.q1.common.error.ErrorMessage;
import com.q1.common.error.Q1BaseError;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.q1.common.net.okhttp.body.ProgressListener;

import java.util.Map;

/**
 * POST of a string body. A null media type sends the body without a Content-Type.
 */
public class PostStringRequest extends OkHttpRequest {

    private final String content;
    private final MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id, ProgressListener upLoadListener, ProgressListener downloadListener, String content, MediaType mediaType) {
        super(url, tag, params, headers, id, upLoadListener, downloadListener);
        // Checked right after super, so null content fails the whole construction rather than
        // later, when the body is built.
        if (content == null) {
            throw new Q1BaseError("the content can not be null !", ErrorMessage.NET_ERROR);
        }
        this.content = content;
        this.mediaType = mediaType;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        // The string is encoded as UTF-8 unless mediaType names another charset.
        return RequestBody.create(mediaType, content);
    }
}
