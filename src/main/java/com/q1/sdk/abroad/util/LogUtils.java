/*
 * Front end for SDK logging and request reporting. init picks the backend: ApmLog when the SDK is
 * using APM, otherwise a LoggerImpl set up with the level and cache path. Until init runs, every
 * level call falls back to CommLogUtils. The tag overloads prefix the message and route to the
 * Object overloads, and the HTTP helpers format an HttpResp into log entries. logHttpResp also
 * feeds reporterRequestInfo, which sends a q1_request_info tracking event when reporting is
 * enabled in SpUtils.
 */
package com.q1.sdk.abroad.util;

import android.util.Log;

import com.q1.common.util.CommLogUtils;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpResp;
import com.q1.sdk.abroad.log.ApmLog;
import com.q1.sdk.abroad.log.ILog;
import com.q1.sdk.abroad.log.LoggerImpl;

import java.util.HashMap;

public class LogUtils {

    private static final String TAG = "Q1SDK";

    private static ILog sILog;

    public static void init(int logLevel, String cacheFilePath) {
        Log.d(TAG, "Q1LogUtils init level: " + logLevel + ", cacheFilePath : " + cacheFilePath);
        boolean useApm = Q1Sdk.sharedInstance().isUsingApm();
        // Calling init again replaces sILog with a fresh backend of whichever kind the current APM
        // setting selects.
        if (useApm) {
            sILog = new ApmLog();
        } else {
            sILog = new LoggerImpl();
            ((LoggerImpl) sILog).init(logLevel, cacheFilePath);

        }
    }



    public static void d(String tag, String m) {
        // Tag and message are joined with an arrow; for example, d("Pay", "ok") logs "Pay -> ok".
        d(tag + " -> " + m);
    }


    public static void e(String tag, String m) {
        e(tag + " -> " + m);
    }

    public static void i(String tag, String m) {
        i(tag + " -> " + m);
    }


    public static void w(String tag, String m) {
        w(tag + " -> " + m);
    }

    public static void d(Object o) {
        if (sILog == null) {
            // Before init the message goes to CommLogUtils, and "" + o turns a null argument into
            // the text null.
            CommLogUtils.d("" + o);
        } else {
            sILog.d(o);
        }
    }

    public static void d(HttpResp resp) {
        d("====================================================================");
        d("url: " + resp.getRealUrl());
        d("params: " + GsonUtils.toJson(resp.getParams()));
        d("method: " + resp.getMethod());
        d("body: " + resp.getBody());
        d("====================================================================");
    }

    public static void e(Object o) {
        if (sILog == null) {
            CommLogUtils.e("" + o);
        } else {
            sILog.e(o);
        }
    }

    public static void i(Object o) {
        if (sILog == null) {
            CommLogUtils.i("" + o);
        } else {
            sILog.i(o);
        }
    }

    public static void w(Object o) {
        if (sILog == null) {
            CommLogUtils.w("" + o);
        } else {
            sILog.w(o);
        }
    }

    public static void logHttpResp(int retryTimes, HttpResp resp, long requestTime) {
        String url = resp.getRealUrl();
        String method = resp.getMethod();
        String params = GsonUtils.toJson(resp.getParams());
        String body = resp.getBody();
        int code = resp.getResponseCode();

        long responseTime = System.currentTimeMillis();
        // The logged and reported retry figure is 3 - retryTimes; for example, retryTimes 3 logs 0
        // and retryTimes 1 logs 2.
        String retryTimesHint = "retryTimes: " + (3 - retryTimes) + "\n";
        // Cost runs from the caller's requestTime to now, so it includes any delay before this
        // call; requestTime 1000 and now 1250 give cost: 250 ms.
        long costTime = responseTime - requestTime;
        String costTimeHint = "cost: " + costTime + " ms";

        d("url: " + url + "\n" + "method: " + method + "\n" + "params: " + params + "\n" + "response: " + body + "\n" + "responseCode: " + code + "\n" + retryTimesHint + costTimeHint);
        reporterRequestInfo(retryTimes, resp, requestTime, costTime);
    }


    public static void logReportResp(long requestTime, HttpResp resp) {
        StringBuilder sb = new StringBuilder();


        String url = resp.getRealUrl();
        sb.append("url: ").append(url).append("\n");

        String params = GsonUtils.toJson(resp.getParams());
        sb.append("params: ").append(params).append("\n");

        String body = resp.getBody();
        sb.append("response: ").append(body).append("\n");


        final String success = "上报成功";
        final String fail = "上报失败";
        try {

            // A body whose code is 1 counts as success and any other code as failure. A body that
            // fails to parse, or parses to null, lands in the catch, where the HTTP response code
            // is added to the failure text.
            BaseRespEntity baseEntity = GsonUtils.toBean(resp.getBody(), BaseRespEntity.class);
            if (baseEntity.getCode() == 1) {
                sb.append("result: ").append(success).append("\n");
            } else {
                sb.append("result: ").append(fail).append("\n");
            }

        } catch (Exception e) {
            int responseCode = resp.getResponseCode();
            sb.append("result: ").append(fail + "，" + responseCode).append("\n");
        }
        long costTime = System.currentTimeMillis() - requestTime;
        sb.append("cost: " + costTime + " ms");
        d(sb);

    }


    // 是否需要上报请求日志
    private static int enableReporterRequest = -1001;

    /**
     * 上报 网络请求耗时相关的数据
     *
     * @param retryTimes  重试次数
     * @param resp        请求的结果
     * @param requestTime 请求时间
     * @param costTime    请求耗时
     */
    private static void reporterRequestInfo(int retryTimes, HttpResp resp, long requestTime, long costTime) {
        if (enableReporterRequest == -1001) {
            enableReporterRequest = SpUtils.getInt("enableReporterRequest", 1);
        }

        if (enableReporterRequest == 1) {
            if (resp != null) {
                final String eventId = "q1_request_info";
                // 额外参数
                String api = null;
                // 返回状态码
                int responseCode = -1;

                HashMap<String, Object> props = new HashMap<>();

                try {
                    String url = resp.getUrl();
                    api = url;
                    // Keeps only the text after the last slash, so v1/user/login gives login. When
                    // the URL ends in a slash, temp equals the length and the whole URL is kept.
                    int temp = url.lastIndexOf("/") + 1;
                    // 只拿URL最后一段作为api
                    if (temp < url.length()) {
                        api = url.substring(temp);
                    }
                    // 返回状态码
                    responseCode = resp.getResponseCode();

                    // 事件组
                    props.put("eventCore", 2);
                    // 埋点扩展参数
                    StringBuilder stringBuffer = new StringBuilder();
                    // extParams is a query-style string, for example
                    // api=login&statusCode=200&requestTime=1000&cost=250ms&retryCount=0.
                    stringBuffer.append("api=").append(api)
                            .append("&statusCode=").append(responseCode)
                            .append("&requestTime=").append(requestTime)
                            .append("&cost=").append(costTime).append("ms")
                            .append("&retryCount=").append(3 - retryTimes);
                    props.put("extParams", stringBuffer.toString());
                    ReportHelper.track(eventId, props);

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
