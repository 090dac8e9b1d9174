/*
 * Sends the SDK's HTTP requests in two styles: blocking or Bolts-task posts that call HttpExecutor
 * directly and retry when the status is not 200, and callback-driven GET/POST calls that go
 * through the OkHttp builder wrapper with a JsonParserAdapter. The callback forms take the
 * response class from the callback's generic type argument via getType or getTypeV2, then map the
 * server's business code to onSuccess or onError. There are two response families: BaseRespEntity
 * treats code 1 as success, while BaseRespEntityV2 treats code 0 as success and also parses 400
 * bodies as error entities. Every public callback method checks connectivity first and shows a tip
 * when offline.
 */
package com.q1.sdk.abroad.http;

import bolts.Continuation;
import bolts.Task;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.builder.GetBuilder;
import com.q1.common.net.okhttp.builder.PostJsonBuilder;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.BaseRespEntityV2;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtils {

    /**
     * Parameter key that wrapper() adds to the BaseRespEntity GET parameters, and only when it is
     * absent, so a value supplied by the caller wins.
     */
    private static final String KEY_SDK_VERSION = "sdk_version";
    /**
     * Single-thread executor shared by every blocking post(url, params) call, so those posts run
     * one at a time in submission order; a second caller waits behind the first one, including its
     * retries.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Changes the caller's map in place. A null map is skipped, and an existing sdk_version entry
     * is never overwritten.
     */
    private static void wrapper(Map<String, Object> map) {
        if (map != null && !map.containsKey(KEY_SDK_VERSION)) {
            map.put(KEY_SDK_VERSION, "2.18.0.2402");
        }
    }

    /**
     * Adds version=v2 to the V2 GET parameters in place unless that key is already present; null
     * maps are skipped.
     */
    private static void wrapperV2(Map<String, Object> map) {
        if (map != null && !map.containsKey("version")) {
            map.put("version", "v2");
        }
    }

    /**
     * Resolves cmd to a full URL through Router.makeUrl (the host for the command's environment
     * plus its path), then blocks the same way as post(String, Map).
     */
    public static HttpResp post(final Router.Cmd cmd, final Map<String, Object> params) {
        return post(Router.makeUrl(cmd), params);
    }

    /**
     * Blocks the calling thread until the request and its retries finish on sExecutor, then
     * returns the last HttpResp. If the waiting thread is interrupted, the interrupt flag is
     * restored and getResult is still read.
     */
    public static HttpResp post(final String url, final Map<String, Object> params) {
        // The start time is taken before queuing, so the duration that logReportResp logs includes
        // any time spent waiting on sExecutor behind other posts.
        final long start = System.currentTimeMillis();

        Task<HttpResp> task = Task.call(new Callable<HttpResp>() {
            @Override
            public HttpResp call() {
                HttpResp resp = HttpExecutor.doPost(url, params);
                // retry up to 3 more times until the server answers 200
                int i = 3;
                // With i starting at 3, the loop makes at most 4 doPost calls in total; for
                // example the statuses 500, 500, 200 stop after the third call, with i left at 1.
                while (resp.getResponseCode() != 200 && i > 0) {
                    i--;
                    resp = HttpExecutor.doPost(url, params);
                }

                LogUtils.logReportResp(start, resp);
                return resp;
            }
        }, sExecutor);
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            // Restoring the flag lets the caller's thread still see the interruption after this
            // method returns.
            Thread.currentThread().interrupt();
        }
        return task.getResult();
    }

    /**
     * Records cmd on the callback before delegating to the URL form. This overload accepts only a
     * DefaultRequestCallback, because setCmd is called on it.
     */
    public static <T extends BaseRespEntity> void get(Router.Cmd cmd, Map<String, Object> params, final DefaultRequestCallback<T> callback, NoNetworkListener noNetworkListener) {
        String url = Router.makeUrl(cmd);
        callback.setCmd(cmd);
        get(url, params, callback, noNetworkListener);
    }

    /**
     * Reads the response class from the callback's generic declaration. For a
     * DefaultRequestCallback subclass it takes the superclass's first type argument; otherwise it
     * takes the first implemented interface's. For example, an anonymous new
     * DefaultRequestCallback<LoginResp>(){} yields LoginResp. The callback's class must name a
     * concrete type argument there, or the ParameterizedType cast fails.
     */
    private static <T extends BaseRespEntity> Type getType(RequestCallback<T> callback) {
        ParameterizedType superClass;
        if (callback instanceof DefaultRequestCallback) {
            superClass = (ParameterizedType) callback.getClass().getGenericSuperclass();
        } else {
            superClass = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
        }
        return superClass.getActualTypeArguments()[0];
    }

    /**
     * Does the same lookup as getType for the BaseRespEntityV2 family. The resulting Type drives
     * both the JsonParserAdapter and the Gson parsing of 400 error bodies.
     */
    private static <T extends BaseRespEntityV2> Type getTypeV2(RequestCallback<T> callback) {
        ParameterizedType superClass;
        if (callback instanceof DefaultRequestCallback) {
            superClass = (ParameterizedType) callback.getClass().getGenericSuperclass();
        } else {
            superClass = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
        }
        return superClass.getActualTypeArguments()[0];
    }

    /**
     * GET for the BaseRespEntity family. The params gain sdk_version, the request is sent
     * asynchronously through the OkHttp builder, and the body is parsed into the callback's type.
     * Business code 1 goes to onSuccess; any other code, and any transport failure, goes to
     * onError.
     */
    public static <T extends BaseRespEntity> void get(final String url, Map<String, Object> params, final RequestCallback<T> callback, NoNetworkListener noNetworkListener) {
        // This runs before the connectivity check, so the caller's map is modified even when no
        // request is sent.
        wrapper(params);
        // When offline, onError gets the fixed code 202101 and the method returns, so neither
        // onStart nor onFinish is called on this path.
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }

        // The type is resolved before the request is built so that the adapter can deserialize the
        // body into T.
        final Type type = getType(callback);
        ((GetBuilder) OkHttpUtils.get().url(url)).params(params)
                .build()
                .setAdapter(new JsonParserAdapter<T>(type))
                .execute(new ResponseCallback<T>() {

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        // onError is delivered before the network check starts. A failure that
                        // reports code 200 skips the check.
                        callback.onError(code, "HTTP FAIL:" + e.getMessage());
                        if (code != 200) {
                            // 网络异常时，请求上报接口去判断网络是否正常
                            Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                        }
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(T v) {
                        // Code 1 means success in this family. For example, a parsed body with
                        // code 0 and message x reaches onError(0, "...HttpCode:0 msg:x") even
                        // though the HTTP call itself succeeded.
                        if (v.getCode() == 1) {
                            callback.onSuccess(v);
                        } else {
                            callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + v.getCode() + " msg:" + v.getMessage());
                        }
                    }
                });
    }

    /**
     * JSON POST counterpart of the BaseRespEntity GET. It uses the same code-1 success rule and
     * the same failure handling. The params are sent unchanged, with no sdk_version added, and the
     * URL comes from Router for cmd.
     */
    public static <T extends BaseRespEntity> void post(final Router.Cmd cmd, Map<String, Object> params, final RequestCallback<T> callback, NoNetworkListener noNetworkListener) {
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }
        final Type type = getType(callback);

        final String url = Router.makeUrl(cmd);
        ((PostJsonBuilder) OkHttpUtils.postJson().url(url)).params(params)
                .build()
                .setAdapter(new JsonParserAdapter<T>(type))
                .execute(new ResponseCallback<T>() {

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        callback.onError(code, "HTTP FAIL:" + e.getMessage());
                        if (code != 200) {
                            // 网络异常时，请求上报接口去判断网络是否正常
                            Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                        }
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(T v) {
                        if (v.getCode() == 1) {
                            callback.onSuccess(v);
                        } else {
                            callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + v.getCode() + " msg:" + v.getMessage());
                        }
                    }
                });
    }

    /**
     * GET for the BaseRespEntityV2 family. It adds version=v2 and treats business code 0 as
     * success. On HTTP 400 it tries to read the failure message as a V2 entity, so that the
     * server's own code and message reach onError.
     */
    public static <T extends BaseRespEntityV2> void get(final String url, Map<String, Object> params, final DefaultRequestCallback<T> callback, NoNetworkListener noNetworkListener) {
        wrapperV2(params);
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }

        final Type type = getTypeV2(callback);
        ((GetBuilder) OkHttpUtils.get().url(url)).params(params)
                .build()
                .setAdapter(new JsonParserAdapter<T>(type))
                .execute(new ResponseCallback<T>() {

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        // Unlike the BaseRespEntity methods, this one starts the network check
                        // before delivering onError.
                        if (code != 200) {
                            // 网络异常时，请求上报接口去判断网络是否正常
                            Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                        }
                        // For a 400, the throwable's message is parsed as T. If parsing works,
                        // onError gets the body's code instead of 400; for example, a body whose
                        // code is 1001 gives onError(1001, "...HttpCode:400 msg:..."). If parsing
                        // throws, the plain HTTP FAIL form with code 400 is used instead.
                        if (code == 400) {
                            try {
                                T v = GsonUtils.toBean(e.getMessage(), type);
                                callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + code + " msg:" + v.getMessage());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                callback.onError(code, "HTTP FAIL:" + e.getMessage());
                            }
                        } else {
                            callback.onError(code, "HTTP FAIL:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(T v) {
                        // Code 0 means success in this family, unlike the code-1 rule of the
                        // BaseRespEntity methods.
                        if (v.getCode() == 0) {
                            callback.onSuccess(v);
                        } else {
                            callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + v.getCode() + " msg:" + v.getMessage());
                        }
                    }
                });
    }

    /**
     * JSON POST for the V2 family, with the same 400 parsing and code-0 rule as the V2 GET. No
     * version parameter is added here; the params go out exactly as given.
     */
    public static <T extends BaseRespEntityV2> void post(final String url, Map<String, Object> params, final RequestCallback<T> callback, NoNetworkListener noNetworkListener) {
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }
        final Type type = getTypeV2(callback);
        ((PostJsonBuilder) OkHttpUtils.postJson().url(url)).params(params)
                .build()
                .setAdapter(new JsonParserAdapter<T>(type))
                .execute(new ResponseCallback<T>() {

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        if (code != 200) {
                            // 网络异常时，请求上报接口去判断网络是否正常
                            Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                        }
                        if (code == 400) {
                            try {
                                T v = GsonUtils.toBean(e.getMessage(), type);
                                callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + code + " msg:" + v.getMessage());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                callback.onError(code, "HTTP FAIL:" + e.getMessage());
                            }
                        } else {
                            callback.onError(code, "HTTP FAIL:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(T v) {
                        if (v.getCode() == 0) {
                            callback.onSuccess(v);
                        } else {
                            callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + v.getCode() + " msg:" + v.getMessage());
                        }
                    }
                });
    }


    /**
     * Unlike the builder-based methods, retries happen here, on Task.BACKGROUND_EXECUTOR. The
     * result is handled on Task.UI_THREAD_EXECUTOR.
     */
    public static <T extends BaseRespEntityV2> void post(final String url, final Map<String, Object> params, final RequestCallback<T> callback, NoNetworkListener noNetworkListener, final String type) {
        // When offline, the tip is shown and the listener is notified, and then execution
        // continues into the request below. The listener must be non-null whenever connectivity is
        // missing.
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            noNetworkListener.onNetworkUnavailable();
        }
        final long start = System.currentTimeMillis();
        Task.call(new Callable<HttpResp>() {
            @Override
            public HttpResp call() {
                HttpResp resp = HttpExecutor.doPost(url, params);
                int i = 3;
                while (resp.getResponseCode() != 200 && i > 0) {
                    i--;
                    resp = HttpExecutor.doPost(url, params);
                }

                // The remaining count i is logged together with the response; for example, i = 3
                // means the first attempt already returned 200, and i = 0 means all four attempts
                // were used.
                LogUtils.logHttpResp(i, resp, start);
                return resp;
            }
        }, Task.BACKGROUND_EXECUTOR)
        .continueWith(new Continuation<HttpResp, Void>() {
            @Override
            public Void then(Task<HttpResp> task) {
                // This continuation runs on the UI thread, so every callback method fires there;
                // the network work has already finished on the background executor.
                HttpResp resp = task.getResult();
                // Both 200 and 400 bodies are parsed as T. A 400 whose body has code 0 therefore
                // reaches onSuccess; any other code goes to onError with the body's code. Every
                // other status skips parsing.
                if (resp.getResponseCode() == 200 || resp.getResponseCode() == 400) {
                    final Type type = getTypeV2(callback);
                    try {
                        final T v = GsonUtils.toBean(resp.getBody(), type);
                        if (v.getCode() == 0) {
                            callback.onSuccess(v);
                        } else {
                            callback.onError(v.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + resp.getResponseCode() + " msg:" + v.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that Gson cannot turn into T is reported with the HTTP status and
                        // the raw body text.
                        callback.onError(resp.getResponseCode(), "HTTP FAIL:" + resp.getBody());
                    }
                } else {
                    callback.onError(resp.getResponseCode(), "HTTP FAIL:" + resp.getBody());
                }
                // onFinish follows the success or error callback here. This method never calls
                // onStart.
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
