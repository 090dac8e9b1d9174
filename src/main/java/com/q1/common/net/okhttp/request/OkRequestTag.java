/*
 * Bundles the upload and download progress listeners with the RequestConfig of one call.
 * RequestCall attaches it as the OkHttp request tag, so code that receives the Request can read
 * these settings back from the tag.
 */
package com.q1.common.net.okhttp.request;

import com.q1.common.net.okhttp.body.ProgressListener;
import com.q1.common.net.okhttp.config.RequestConfig;

public class OkRequestTag {
    private final ProgressListener upLoadListener;
    private final ProgressListener downloadListener;
    private final RequestConfig config;

    public OkRequestTag(ProgressListener upLoadListener, ProgressListener downloadListener, RequestConfig config) {
        this.upLoadListener = upLoadListener;
        this.downloadListener = downloadListener;
        this.config = config;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public ProgressListener getDownloadListener() {
        return downloadListener;
    }

    public ProgressListener getUpLoadListener() {
        return upLoadListener;
    }
}
