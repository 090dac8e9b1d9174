/*
 * Holds the URL, parameter map, header map and timeout for one request. Fields are set through
 * chaining methods that return this same instance, or through plain setters. build() returns a new
 * instance carrying the four current values; the maps are shared by reference, not copied.
 * HttpConnectionImpl reads the values through the getters, and its builder-based get overwrites
 * the url field with the completed query URL.
 */
package com.q1.common.net.httpconnection.entity;

import java.util.Map;

public class HttpRequestBuilder {
    String url;
    Map<String, Object> params;
    Map<String, Object> headers = null;
    /**
     * Used by HttpConnectionImpl as both the connect and read timeout, which HttpURLConnection
     * takes in milliseconds.
     */
    int timeout = 30;
    public HttpRequestBuilder() {
    }
    public HttpRequestBuilder build() {
        return new HttpRequestBuilder(this);
    }
    /**
     * Shallow copy: later changes to the source's maps show through in the copy, while reassigning
     * the source's fields later does not.
     */
    public HttpRequestBuilder(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.headers = builder.headers;
        this.timeout = builder.timeout;
    }
    public Map<String, Object> getHeaders() {
        return headers;
    }
    public Map<String, Object> getParams() {
        return params;
    }
    public int getTimeout() {
        return timeout;
    }
    public String getUrl() {
        return url;
    }
    public HttpRequestBuilder headers(Map<String, Object> headers) {
        this.headers = headers;
        return this;
    }
    public HttpRequestBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }
    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public HttpRequestBuilder timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
    @Override
    public String toString() {
        return "HttpRequestBuilder{" +
                ", url='" + url + '\'' +
                ", params=" + params +
                ", headers=" + headers +
                ", timeout=" + timeout +
                '}';
    }
    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }
}
