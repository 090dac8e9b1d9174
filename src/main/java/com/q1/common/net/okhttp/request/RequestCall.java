/*
 * Wraps one OkHttpRequest with settings for a single call: timeouts, time unit, retry count,
 * listeners, an optional whole RequestConfig and a response parser. The settings are set with
 * chained setters and are read only when call() runs, so they must be set before call or execute.
 * Each call() rebuilds the Request and tags it with an OkRequestTag carrying the config, then
 * creates a Call on the client from OkHttpUtils. execute(ResponseCallback) parses a 200 response
 * with parserAdapter. It reports success or failure through CallbackHelper and then dispatches
 * finish.
 */
package com.q1.common.net.okhttp.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.common.error.ErrorMessage;
import com.q1.common.error.Q1BaseError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.helper.CallbackHelper;
import com.q1.common.net.okhttp.body.ProgressListener;
import com.q1.common.net.okhttp.config.RequestConfig;
import com.q1.common.net.okhttp.parser.ParserImp;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestCall {
    private OkHttpRequest okHttpRequest;
    /**
     * Each timeout defaults to DEFAULT_MILLISECONDS, read in timeUnit, so 10 s with MILLISECONDS.
     */
    private int readTimeOut = RequestConfig.DEFAULT_MILLISECONDS;
    private int writeTimeOut = RequestConfig.DEFAULT_MILLISECONDS;
    private int connTimeOut = RequestConfig.DEFAULT_MILLISECONDS;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    private ProgressListener upLoadListener;
    private ProgressListener downloadListener;
    /**
     * Defaults to 0 when maxRetry is never called.
     */
    private int maxRetry;
    /**
     * Only execute(ResponseCallback) uses this. If it is unset and a 200 response arrives, the
     * parse call throws, and the catch reports that as a failure with code 200.
     */
    protected ParserImp parserAdapter;
    /**
     * When set, this config is used as it is, and the separate timeout, retry and listener fields
     * are ignored.
     */
    private RequestConfig config;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    /**
     * The tag set here replaces the one the request got from OkHttpRequest. The tag always carries
     * the request's own listeners. The built config carries instead the listeners given to this
     * RequestCall's upLoadListener and downloadListener setters.
     */
    private Request generateRequest() {
        Request request = okHttpRequest.generateRequest();
        return request.newBuilder().tag(new OkRequestTag(okHttpRequest.upLoadListener, okHttpRequest.downloadListener,
                config != null ? config : RequestConfig.RequestConfigBuilder.builderRequestConfig()
                .timeUnit(timeUnit)
                .readTimeOut(readTimeOut)
                .writeTimeOut(writeTimeOut)
                .connTimeOut(connTimeOut)
                .maxRetry(maxRetry)
                .upLoadListener(upLoadListener)
                .downloadListener(downloadListener)
                .build())).build();
    }

    /**
     * Every call builds a fresh Request, so the body is rebuilt from params each time.
     */
    public Call call() {
        return OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(generateRequest());
    }

    public RequestCall connTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall downloadListener(ProgressListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    /**
     * Enqueues asynchronously and returns at once; the raw OkHttp callback gets the response
     * without parsing.
     */
    public RequestCall execute(Callback callback) {
        Call call = call();
        call.enqueue(callback);
        return this;
    }

    public RequestCall maxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public RequestCall readTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public <T> RequestCall setAdapter(@NonNull ParserImp<T> adapter) {
        this.parserAdapter = adapter;
        return this;
    }

    public RequestCall setRequestConfig(RequestConfig requestConfig) {
        config = requestConfig;
        return this;
    }

    /**
     * Blocks the calling thread. An IOException is printed and null is returned, so null means the
     * call failed. The caller must close a returned response.
     */
    public Response synchronizeExecute() {
        try {
            return call().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public RequestCall timeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    public RequestCall upLoadListener(ProgressListener upLoadListener) {
        this.upLoadListener = upLoadListener;
        return this;
    }


    public RequestCall writeTimeOut(int writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    /**
     * Enqueues asynchronously and returns this at once. Results reach the callback through
     * CallbackHelper from OkHttp's callback thread.
     */
    public <T> RequestCall execute(ResponseCallback<T> callback) {
        Call call = call();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Failures here use code -10000. If the exception has an empty message, a generic
                // Q1BaseError is sent instead. With a null exception, only finish is dispatched.
                if (e != null) {
                    String message = e.getMessage();
                    CommLogUtils.e("onFailure message = " + message);
                    if (!TextUtils.isEmpty(message)) {
                        CallbackHelper.dispatchFailure(callback, -10000, e);
                    } else {
                        CallbackHelper.dispatchFailure(callback, -10000, new Q1BaseError("request onFailure", ErrorMessage.NET_ERROR));
                    }
                }
                CallbackHelper.dispatchFinish(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // Only 200 counts as success, so other 2xx codes take the failure branch. For
                // example, a 201 with body "ok" becomes dispatchFailure(callback, 201,
                // Exception("ok")).
                if (response.code() == 200 && responseBody != null) {
                    T parse;
                    try {
                        byte[] bytes = responseBody.bytes();
                        // T is erased, so the cast itself does not check the type. Exceptions from
                        // reading or parsing go to the catch.
                        parse = (T) parserAdapter.parse(bytes);
                    } catch (Exception e) {
                        CallbackHelper.dispatchFailure(callback, response.code(), e);
                        CallbackHelper.dispatchFinish(callback);
                        // Returning here stops finish from being dispatched a second time below.
                        return;
                    }
                    CallbackHelper.dispatchSuccess(callback, parse);
                } else {
                    String failResp = "";
                    if (responseBody != null) {
                        failResp = responseBody.string();
                    }
                    CallbackHelper.dispatchFailure(callback, response.code(), new Exception(failResp));
                }
                // Dispatched after either outcome, unless reading the error body throws
                // first.
                CallbackHelper.dispatchFinish(callback);
            }
        });

        return this;
    }


}
