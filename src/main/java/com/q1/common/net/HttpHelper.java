/*
 * A single shared helper reached through getInstance, offering two HTTP paths. execute hands
 * requests asynchronously to an IExecute, which is an OkHttpExecute unless one was already set.
 * request dispatches synchronously on a mode string to an HttpConnectionImpl created on first use.
 * getCompleteUrlByMap and wrapperParams build query strings from parameter maps.
 */
package com.q1.common.net;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.IExecute;
import com.q1.common.net.httpconnection.IHttpClient;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.impl.HttpConnectionImpl;
import com.q1.common.net.httpconnection.parser.IHttpParser;
import com.q1.common.net.httpconnection.parser.impl.DefaultHttpParser;
import com.q1.common.net.okhttp.OkHttpExecute;
import com.q1.sdk.abroad.util.UrlUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpHelper {

    private IExecute mExecute;
    private IHttpClient mHttpClient;

    /**
     * Creates the OkHttp executor on the first execute unless setOkHttpExecute already ran.
     */
    private IExecute getExecute() {
        if (mExecute == null) {
            setOkHttpExecute();
        }

        return mExecute;
    }

    /**
     * 获取新的单例模式下的实例对象
     *
     * @return HttpHelper
     */
    public static HttpHelper getInstance() {
        return Instance.sHelper;
    }

    /**
     * 执行Http请求
     *
     * @param url      url地址
     * @param params   参数
     * @param headers  报头信息
     * @param method   支持的请求方法,包括get/post/postJson/patch/patchJson
     * @param callback 回调接口,{@link ResponseCallback}
     * @param <T>
     */
    public <T> void execute(final String url, final String method,
                            final Map<String, Object> params, final Map<String, Object> headers,
                            final ResponseCallback<T> callback) {
        // The executor takes the method before the url, the reverse of this method's own parameter
        // order.
        getExecute().execute(method, url, params, headers, callback);
    }

    /***
     * @param parameters 参数字典
     * @return 拼接参数后的完整url
     */
    public String getCompleteUrlByMap(String url, Map<String, Object> parameters) {
        // A null or empty map returns the url unchanged, with no "?" added.
        if (parameters == null || parameters.size() == 0) {
            return url;
        }

        // For example, "/path" with {a=1} gives "/path?a=1".
        return url + "?" + wrapperParams(parameters);
    }

    /**
     * 获取"IHttpClient"对象
     *
     * @return "IHttpClient"对象
     */
    @Deprecated
    public IHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new HttpConnectionImpl();
        }

        return mHttpClient;
    }

    /**
     * 获取请求对应的解析器
     *
     * @return 解析器
     */
    public IHttpParser getParser() {
        return DefaultHttpParser.getInstance();
    }

    /***
     * 执行Http请求
     *
     * @param url      url地址
     * @param params   参数
     * @param httpMode 请求方法
     *                 <p>
     *                 支持的请求方法,包括get/post/postJson/patch/patchJson
     * @return 返回Http请求结果,{@link HttpResponse}
     */
    public HttpResponse request(String url, Map<String, Object> params, String httpMode) {
        return request(url, params, null, httpMode);
    }

    /**
     * Replaces any executor already set, so later execute calls use the new instance.
     */
    public void setOkHttpExecute() {
        mExecute = new OkHttpExecute();
    }

    /***
     * @param parameters 参数字典
     * @return 获取参数的字符串形式
     */
    public String wrapperParams(Map<String, Object> parameters) {

        if (parameters == null || parameters.size() == 0) {
            return "";
        }

        StringBuilder params = new StringBuilder();
        Set<Entry<String, Object>> set = parameters.entrySet();
        Iterator<Entry<String, Object>> it = set.iterator();

        while (it.hasNext()) {
            Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            // Keys and values are URL-encoded as UTF-8. A null value becomes
            // "null".
            String value = "" + entry.getValue();
            // Each pair is followed by "&", and the last one is trimmed below.
            params.append(UrlUtils.urlEncode("" + key)).append("=").append(UrlUtils.urlEncode(value)).append("&");
        }

        String result = params.toString();
        // Drops the trailing "&", so {a=1, b=2} yields "a=1&b=2", in the map's iteration order.
        // The map is non-empty here, so the string always has a trailing "&" to remove.
        return result.substring(0, result.length() - 1);
    }

    /***
     * 执行Http请求
     *
     * @param url      url地址
     * @param params   参数
     * @param headers  请求头参数
     * @param httpMode 请求方法
     * @return 返回Http请求结果,{@link HttpResponse}
     */
    public HttpResponse request(String url, Map<String, Object> params,
                                Map<String, Object> headers, String httpMode) {

        // Modes are matched case-sensitively; a null or unknown mode returns null without sending
        // any request.
        if ("get".equals(httpMode)) {
            return getHttpClient().get(url, params, headers);
        } else if ("post".equals(httpMode)) {
            return getHttpClient().post(url, params, headers);
        } else if ("postJson".equals(httpMode)) {
            return getHttpClient().postJson(url, params, headers);
        } else if ("patch".equals(httpMode)) {
            return getHttpClient().patch(url, params, headers);
        } else if ("patchJson".equals(httpMode)) {
            return getHttpClient().patchJson(url, params, headers);
        }
        return null;
    }

    /* 私有构造方法,仅供单例使用 */
    private HttpHelper() {
    }

    /*
     * 获取单例模式下的实例对象
     */
    private static class Instance {
        /**
         * Built when getInstance first touches the holder class; JVM class initialization ensures
         * one instance even across threads.
         */
        private final static HttpHelper sHelper = new HttpHelper();
    }
}
