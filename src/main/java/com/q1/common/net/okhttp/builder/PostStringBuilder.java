/*
 * Collects a body string and a media type next to the common fields, and passes them all to
 * PostStringRequest on build.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.PostStringRequest;
import com.q1.common.net.okhttp.request.RequestCall;

import okhttp3.MediaType;

/**
 * POST of a ready-made string body with its own media type.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    @Override
    public RequestCall build() {
        // If content was left null, the PostStringRequest constructor throws Q1BaseError here, at
        // build time.
        return new PostStringRequest(url, tag, params, headers, id, upLoadListener, downloadListener, content, mediaType).build();
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }
}
