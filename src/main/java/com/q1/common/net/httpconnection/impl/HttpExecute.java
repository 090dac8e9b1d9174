/*
 * Runs one request asynchronously as a chain of bolts Tasks. A start callback fires on the UI
 * thread, then the blocking request runs through HttpHelper on the background executor, and the
 * body is parsed there too. Success or failure, then finish, are delivered back on the UI thread.
 * The callback's type picks the parsing: a StringResponseCallback receives the raw body, and any
 * other callback goes through HttpHelper's parser.
 */
package com.q1.common.net.httpconnection.impl;

import android.text.TextUtils;

import com.q1.common.net.HttpHelper;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.callback.StringResponseCallback;
import com.q1.common.net.httpconnection.IExecute;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.helper.CallbackHelper;
import bolts.Continuation;
import bolts.Task;
import com.q1.common.util.CommLogUtils;

import java.util.Map;
import java.util.concurrent.Callable;

@Deprecated
public class HttpExecute implements IExecute {
    @Override
    public <T> void execute(final String method, final String url, final Map<String, Object> params,
                            final Map<String, Object> headers, final ResponseCallback<T> callback) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CallbackHelper.dispatchStart(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, String>() {
            @Override
            public String then(Task<Void> task) throws Exception {
                HttpResponse httpResponse = HttpHelper.getInstance().request(url, params, headers, method);
                CommLogUtils.logHttpResp(httpResponse);
                // Only exactly 200 counts as success, so 201 or 204 are reported as failures. The
                // failure is dispatched here with the real status; the error wraps the stored
                // exception if there is one, otherwise the body text.
                if (httpResponse.getCode() != 200) {
                    Exception error = httpResponse.getError() == null ? new Exception(httpResponse.getBody()) :
                            new Exception(httpResponse.getError());
                    CallbackHelper.dispatchFailure(callback, httpResponse.getCode(), error);
                    // The empty message faults the task so onSuccess skips parsing, and the final
                    // step's isEmpty check then avoids reporting this failure a second time.
                    throw new Exception("");
                }
                return httpResponse.getBody();
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            @Override
            public T then(Task<String> task) throws Exception {
                String responseBody = task.getResult();
                if (callback instanceof StringResponseCallback) {
                    // Unchecked cast: for a StringResponseCallback the result type is the body
                    // String.
                    return (T) responseBody;
                } else {
                    return HttpHelper.getInstance().getParser().parse(responseBody, callback);
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) throws Exception {
                // A fault here comes from the status check, from HttpHelper.request or from the
                // parser. Only errors with a non-empty message, such as parser failures, are
                // reported, with code -10000. dispatchFinish follows on both paths.
                if (task.isFaulted()) {
                    Exception error = task.getError();
                    error.printStackTrace();
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        CallbackHelper.dispatchFailure(callback, -10000, error);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, task.getResult());
                }
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
