/*
 * Drives PaymentManagerImpl.pay under pay type 5 against a local server reached through the JVM's
 * HTTP proxy. start sets the proxy to the given port, then creates an activity and the SDK; the
 * proxy must be in place before the SDK starts sending. payAndWait idles the main looper until
 * onFailed has stored a code. tearDown stops whichever server the test started.
 */
package com.q1.sdk.abroad.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/**
 * The order step of the pay types that PaymentManagerImpl serves: its retries and error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerImplTest {

    private Backend backend;
    private HttpServer orderServer;
    /**
     * -1 means no failure yet, and payAndWait waits on it. A success alone therefore does not end
     * the wait, which then runs to its 15-second deadline.
     */
    private final AtomicInteger failedCode = new AtomicInteger(-1);
    private final AtomicInteger succeeded = new AtomicInteger();

    private void start(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1Sdk.sharedInstance().onCreate(activity, new SdkConfig.Builder().channelType(0).build());
        Q1Sdk.sharedInstance().setPayType(5);
    }

    @After
    public void tearDown() {
        // Each test starts only one of the two servers, so both are checked for null.
        if (backend != null) {
            backend.stop();
        }
        if (orderServer != null) {
            orderServer.stop(0);
        }
    }

    private void payAndWait() throws InterruptedException {
        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = "10001";
        params.roleId = "r1";
        params.money = "0.99";
        params.orderItem = "1*0.99*1*Gems*gem_100";
        // nanoTime gives every payment its own order number, so a second payment in the same test
        // is not a repeat.
        params.orderNo = "G" + System.nanoTime();
        params.orderSign = "s";
        params.currencyType = "USD";
        new PaymentManagerImpl().pay(params, new PaymentCallback() {
            public void onSucceed() {
                succeeded.incrementAndGet();
            }

            public void onFailed(int code, String msg) {
                failedCode.set(code);
            }

            public void onCancel() {
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (failedCode.get() < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void orderIdShorterThan19OrMissingIsRetriedFourTimesThenFailsWithCode5() throws Exception {
        // An order service whose ids are too short, then missing; every other request is not found.
        AtomicInteger orders = new AtomicInteger();
        // SDK20240001 has 11 characters, below the 19 the order step requires.
        AtomicReference<String> reply = new AtomicReference<>("{\"code\":1,\"message\":\"ok\",\"orderid\":\"SDK20240001\"}");
        // Port 0 lets the system pick a free loopback port, which is read back below for the
        // proxy.
        orderServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        orderServer.createContext("/", exchange -> {
            // Only the order path is answered 200 and counted; every other request gets 404 with
            // an empty JSON object.
            boolean order = exchange.getRequestURI().getPath().endsWith("/payment/MOrderAdd");
            byte[] body = (order ? reply.get() : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            if (order) {
                orders.incrementAndGet();
            }
            exchange.sendResponseHeaders(order ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        orderServer.start();
        start(orderServer.getAddress().getPort());

        payAndWait();

        // Five order requests, one first try and four retries, come before onFailed with code 5.
        assertEquals(5, failedCode.get());
        assertEquals(5, orders.get());
        assertEquals(0, succeeded.get());

        // Second round: the reply has no orderid at all. The counters are reset so the asserts see
        // only this payment.
        reply.set("{\"code\":1,\"message\":\"ok\"}");
        failedCode.set(-1);
        orders.set(0);
        payAndWait();

        assertEquals(5, failedCode.get());
        assertEquals(5, orders.get());
    }

    @Test
    public void refusedOrderFailsAtOnceWithCode4() throws Exception {
        // The backend knows another app key, so it refuses the order's sign.
        Q1Sdk.sharedInstance().setApplication(RuntimeEnvironment.getApplication());
        // The backend gets an app key the SDK does not use, so the sign on the order does not
        // match.
        backend = Backend.start("another-app-key", "12345678");
        start(backend.port());

        payAndWait();

        assertEquals(4, failedCode.get());
        // Only one order request is made: a refusal is not retried, and the payment fails with
        // code 4.
        assertEquals(1, backend.requests().stream().filter(r -> r.endsWith("/payment/MOrderAdd")).count());
    }
}
