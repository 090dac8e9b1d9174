/*
 * Fakes the network for OkHttpUtils users. answering installs a client whose only interceptor
 * returns a fixed 200 reply without calling the chain, and records each request. A test calls
 * answering first, then triggers the SDK call. It reads what was sent with nextBody, or waits for
 * callbacks with await.
 */
package com.q1.sdk.abroad.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.q1.common.util.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Puts an OkHttp client into OkHttpUtils that answers every request with the given JSON body and
 * keeps the requests, so no socket is opened.
 */
class CannedHttp implements Interceptor {

    /**
     * Requests in arrival order; nextBody takes the oldest one.
     */
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final String reply;

    private CannedHttp(String reply) {
        this.reply = reply;
    }

    static CannedHttp answering(String json) {
        CannedHttp canned = new CannedHttp(json);
        // Replaces the client held by the OkHttpUtils singleton, so every later call goes through
        // this instance until answering is called again.
        OkHttpUtils.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(canned).build());
        return canned;
    }

    @Override
    public Response intercept(Chain chain) {
        requests.add(chain.request());
        // The status is always 200 whatever the body holds, so a reply that is not JSON still
        // arrives as a normal HTTP success.
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), reply)).build();
    }

    String nextBody() throws InterruptedException, IOException {
        // Waits up to ten seconds, since the request is made off the test thread.
        Request request = requests.poll(10, TimeUnit.SECONDS);
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    /**
     * Runs the main looper until the condition holds (callbacks are delivered there).
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most ten seconds and returns quietly on timeout, leaving the
        // caller's assertion to fail.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
