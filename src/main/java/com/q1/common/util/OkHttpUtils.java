/*
 * Keeps one shared OkHttpClient behind a lazily built default and hands out a new request builder
 * for each HTTP method. Reading and replacing the client are synchronized on the instance, so the
 * client can be swapped from any thread.
 */
package com.q1.common.util;

import com.q1.common.net.okhttp.builder.GetBuilder;
import com.q1.common.net.okhttp.builder.PatchBuilder;
import com.q1.common.net.okhttp.builder.PatchJsonBuilder;
import com.q1.common.net.okhttp.builder.PostBuilder;
import com.q1.common.net.okhttp.builder.PostJsonBuilder;
import com.q1.common.net.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient every request is sent with, and starts the request builders.
 */
public class OkHttpUtils {
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final OkHttpUtils sInstance = new OkHttpUtils();
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return sInstance;
    }

    /**
     * A default client until setOkHttpClient installs one.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        // The default client is built on first read, under the lock, so concurrent first calls get
        // the same client.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * Passing null clears the client, so the next getOkHttpClient builds a fresh default.
     */
    public synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public static GetBuilder get() {
        // Each call returns a new builder, so builders are never shared between requests.
        return new GetBuilder();
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PatchBuilder patch() {
        return new PatchBuilder();
    }

    public static PatchJsonBuilder patchJson() {
        return new PatchJsonBuilder();
    }
}
