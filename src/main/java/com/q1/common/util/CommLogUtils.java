/*
 * Static front for a single shared Logger: each level method sets the tag and forwards the
 * message, and the one-argument forms use a fixed default tag. The logger is built lazily with
 * default settings on the first log call, unless init has already replaced it.
 */
package com.q1.common.util;

import com.q1.common.log.Logger;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.sdk.abroad.util.GsonUtils;

/**
 * 日志工具类
 */
public class CommLogUtils {

    private static Logger sLogger;

    /**
     * Takes effect only once a logger exists; before the first log or init call the level is
     * dropped.
     */
    public static void setLogLevel(int level) {
        if (sLogger != null) {
            sLogger.setLogLevel(level);
        }
    }

    public static void d(String tag, String msg) {
        getLogger().tag(tag).d(msg);
    }

    public static void d(String msg) {
        d("Q1SDK_COMMON", msg);
    }

    private static Logger getLogger() {
        if (sLogger == null) {
            sLogger =  new Logger.Builder().build();
        }
        return sLogger;
    }

    public static void e(String tag, String msg) {
        getLogger().tag(tag).e(msg);
    }

    public static void e(String msg) {
        e("Q1SDK_COMMON", msg);
    }


    public static void i(String tag, String msg) {
        getLogger().tag(tag).i(msg);
    }

    public static void i(String msg) {
        i("Q1SDK_COMMON", msg);
    }

    /**
     * Replaces any logger already built, so calling init after logging discards the earlier
     * settings.
     */
    public static void init(Logger.Builder builder) {
        sLogger = builder.build();
    }

    public static void init(int level) {
        sLogger = new Logger.Builder()
                .level(level)
                .build();
    }

    public static void v(String tag, String msg) {
        getLogger().tag(tag).v(msg);
    }

    public static void v(String msg) {
        v("Q1SDK_COMMON", msg);
    }

    public static void w(String tag, String msg) {
        getLogger().tag(tag).w(msg);
    }

    public static void w(String msg) {
        w("Q1SDK_COMMON", msg);
    }

    /**
     * Writes each field as a separate debug line; the error line appears only when an error is
     * set.
     */
    public static void logHttpResp(HttpResponse response) {
        d("url: " + response.getUrl());
        d("params: " + GsonUtils.toJson(response.getParams()));
        d("responseCode: " + response.getCode());
        d("responseBody: " + response.getBody());
        if (response.getError() != null) {
            d("error: " + response.getError());
        }
    }

}
