/*
 * Holds one HTTP exchange's result, meaning status code, body text, request params, URL, real URL
 * and method. Each field can be replaced through its setter.
 */
package com.q1.sdk.abroad.http;

import java.util.Map;

public class HttpResp {

    private String mBody;
    private int mResponseCode;
    private Map<String, Object> mParams;
    private String mUrl;
    private String mRealUrl;
    private String mMethod;

    /**
     * The response text arrives as result and is stored as the body; realUrl is kept separately
     * from mUrl.
     */
    public HttpResp(int mResponseCode, String result, Map<String, Object> params, String mUrl, String realUrl, String method) {
        this.mResponseCode = mResponseCode;
        this.mBody = result;
        this.mParams = params;
        this.mUrl = mUrl;
        this.mRealUrl = realUrl;
        this.mMethod = method;
    }

    public String getBody() {
        return mBody;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public String getRealUrl() {
        return mRealUrl;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public void setParams(Map<String, Object> params) {
        this.mParams = params;
    }

    public void setRealUrl(String realUrl) {
        this.mRealUrl = realUrl;
    }

    public void setResponseCode(int code) {
        this.mResponseCode = code;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
