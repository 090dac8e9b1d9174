/*
 * Sends an HTTP request through an OkHttpUtils builder chosen by a method string, then reports the
 * outcome to a ResponseCallback asynchronously. execute builds the call, dispatches start, then
 * enqueues it. The OkHttp callback dispatches a success or failure, then finish. A 200 response is
 * passed unchanged to a string callback or parsed by the parser from HttpHelper. Any other status
 * is reported with its code and body text.
 */
package com.q1.common.net.okhttp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.common.error.ErrorMessage;
import com.q1.common.error.Q1BaseError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.q1.common.net.HttpHelper;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.callback.StringResponseCallback;
import com.q1.common.net.httpconnection.IExecute;
import com.q1.common.net.httpconnection.helper.CallbackHelper;
import com.q1.common.util.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

@Deprecated
public class OkHttpExecute implements IExecute {

    /**
     * Compares the method string case-sensitively against "get", "post", "postJson", "patch" and
     * "patchJson", and passes the same url, params and headers to each builder. Any other value,
     * null included, leaves the call null.
     */
    private Call getRequest(String method, String url, Map<String, Object> params, Map<String, Object> headers) {
        Call call = null;
        if ("get".equals(method)) {
            call = OkHttpUtils.get()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .call();
        } else if ("post".equals(method)) {
            call = OkHttpUtils.post()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .call();
        } else if ("postJson".equals(method)) {
            call = OkHttpUtils.postJson()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .call();
        } else if ("patch".equals(method)) {
            call = OkHttpUtils.patch()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .call();
        } else if ("patchJson".equals(method)) {
            call = OkHttpUtils.patchJson()
                    .url(url)
                    .params(params)
                    .headers(headers)
                    .build()
                    .call();
        }
        return call;
    }

    @Override
    public <T> void execute(String method, String url, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        Call call = getRequest(method, url, params, headers);
        // A null call means the method string matched none of the five names. The exception is
        // thrown on the caller's thread, before any callback dispatch.
        if (call == null) {
            throw new Q1BaseError("call cannot be found, please check method string is null.", ErrorMessage.NET_ERROR);
        }
        // Start is dispatched before enqueue, so it comes before anything dispatched from OkHttp's
        // callback thread.
        CallbackHelper.dispatchStart(callback);
        call.enqueue(new Callback() {
                         @Override
                         public void onFailure(Call call, IOException e) {
                             // A null exception skips the failure dispatch, so the callback sees
                             // only finish.
                             if (e != null) {
                                 // An exception with a null or empty message is replaced by one
                                 // that has a fixed message. A non-empty message is passed through
                                 // unchanged. Both paths use -10000, the same code given to parse
                                 // errors below.
                                 if (!TextUtils.isEmpty(e.getMessage())) {
                                     CallbackHelper.dispatchFailure(callback, -10000, e);
                                 } else {
                                     CallbackHelper.dispatchFailure(callback, -10000, new Exception("request onFailure"));
                                 }
                             }
                             CallbackHelper.dispatchFinish(callback);
                         }

                         @Override
                         public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                             // Only exactly 200 counts as success. A 201 or 204 goes to the
                             // failure branch with that code.
                             if (response.code() == 200) {
                                 // Reads the whole body into memory. If string() throws
                                 // IOException, onResponse exits before any dispatch, including
                                 // finish.
                                 String responseStr = response.body().string();
                                 // A string callback takes the body as it is, as in HttpExecute. Bad
                                 // JSON is a failure with the code HttpExecute gives it.
                                 try {
                                     // For a string callback the raw text is cast to T unchecked.
                                     // Other callbacks go through the parser, whose
                                     // RuntimeException becomes a failure.
                                     T object = callback instanceof StringResponseCallback ? (T) responseStr
                                             : HttpHelper.getInstance().getParser().parse(responseStr, callback);
                                     CallbackHelper.dispatchSuccess(callback, object);
                                 } catch (RuntimeException e) {
                                     CallbackHelper.dispatchFailure(callback, -10000, e);
                                 }
                             } else {
                                 // The error body text becomes the exception message; with no body
                                 // the message stays empty. For example, a 404 whose body is "not
                                 // found" gives a failure with code 404 and message "not found".
                                 String error = "";
                                 ResponseBody errorBody = response.body();
                                 if (errorBody != null) {
                                     error = errorBody.string();
                                 }
                                 CallbackHelper.dispatchFailure(callback, response.code(), new Exception(error));
                             }
                             // Runs after either branch that completes, so finish follows the
                             // success or failure dispatch.
                             CallbackHelper.dispatchFinish(callback);
                         }
                     }
        );
    }

}
