/*
 * Counterpart of IExecute that returns its response object instead of calling back. Params and
 * headers are maps of Object values. download stores the body at path and reports percent progress
 * to its listener. upload sends the file at path together with params.
 */
package com.q1.common.net.httpconnection;

import com.q1.common.net.httpconnection.callback.DownloadListener;
import com.q1.common.net.httpconnection.callback.UploadListener;
import com.q1.common.net.httpconnection.entity.DownloadResponse;
import com.q1.common.net.httpconnection.entity.HttpRequestBuilder;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.entity.UploadResponse;

import java.util.Map;

/**
 * Blocking HTTP client.
 */
public interface IHttpClient {
    HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers);

    /**
     * Takes a prepared HttpRequestBuilder instead of a separate url, params and headers.
     */
    HttpResponse get(HttpRequestBuilder builder);

    HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers);

    DownloadResponse download(String url, Map<String, Object> headers, String path, DownloadListener downloadListener);

    UploadResponse upload(String url, String path, Map<String, Object> params, Map<String, Object> headers,
                          UploadListener listener);
}
