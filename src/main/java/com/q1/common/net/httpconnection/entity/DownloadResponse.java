/*
 * Adds only a settable DownloadListener to HttpResponse. It is the type IHttpClient.download
 * returns, with the listener kept next to the result.
 */
package com.q1.common.net.httpconnection.entity;

import com.q1.common.net.httpconnection.callback.DownloadListener;

/**
 * Result of a download, with the listener that followed it.
 */
public class DownloadResponse extends HttpResponse {
    private DownloadListener downloadListener;

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
