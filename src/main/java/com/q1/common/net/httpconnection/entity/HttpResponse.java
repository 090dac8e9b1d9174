/*
 * Carries the outcome of one HTTP call: the URL actually requested, the parameters sent, the
 * status code, the body text and any caught exception. HttpConnectionImpl fills it after each
 * request, and HttpExecute reads the code, body and error to choose between success and failure.
 */
package com.q1.common.net.httpconnection.entity;

import java.util.Map;

public class HttpResponse {
    private String mBody;
    /**
     * Stays -1 until a status is stored. HttpConnectionImpl's get, post and patch methods store
     * -10 when their request throws.
     */
    private int mCode = -1;
    private Throwable mError;
    private Map<String, Object> mParams;
    private String mUrl;
    public String getBody() {
        return mBody;
    }
    public int getCode() {
        return mCode;
    }
    public Throwable getError() {
        return mError;
    }
    public Map<String, Object> getParams() {
        return mParams;
    }
    public String getUrl() {
        return mUrl;
    }
    public void setBody(String body) {
        mBody = body;
    }
    public void setCode(int code) {
        mCode = code;
    }
    public void setError(Throwable error) {
        mError = error;
    }
    public void setParams(Map<String, Object> params) {
        mParams = params;
    }
    public void setUrl(String url) {
        mUrl = url;
    }
    @Override
    public String toString() {
        return "HttpResponse{" +
                "mUrl='" + mUrl + '\'' +
                ", mBody='" + mBody + '\'' +
                ", mCode=" + mCode +
                ", mError=" + mError +
                ", mParams=" + mParams +
                '}';
    }
}
