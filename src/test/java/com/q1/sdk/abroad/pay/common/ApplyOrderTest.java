/*
 * Runs the Google pay flow from ApplyOrder.order through billing to the confirm request, against
 * the Backend server. start gives the backend the SDK's own app key and the chosen pay key, and
 * points the HTTP proxy at it. It also clears any staged purchase and creates the SDK with a
 * callback that collects every PaymentResult. The pay key decides the outcome: the SDK's own key
 * gives one accepted confirm, another key gets the confirm refused.
 */
package com.q1.sdk.abroad.pay.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.callback.DefaultCallbackImpl;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.util.MetaUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The Google pay flow (pay type 1) against the backend stand-in and the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyOrderTest {

    private Backend backend;
    private final List<PaymentResult> results = new CopyOnWriteArrayList<>();

    private void start(String payKey) throws Exception {
        Q1Sdk.sharedInstance().setApplication(RuntimeEnvironment.getApplication());
        // MetaUtils.appKey is read after the application is set just above. Matching app keys let
        // the order be accepted, so only the pay key varies between tests.
        backend = Backend.start(MetaUtils.appKey(), payKey);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        // Clears any purchase staged by an earlier test; tearDown clears it again.
        BillingClient.testPurchase(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1Sdk.sharedInstance().onCreate(activity, new SdkConfig.Builder().channelType(0)
                .callback(new DefaultCallbackImpl() {
                    @Override
                    public void onPaymentCallback(PaymentResult paymentResult) {
                        results.add(paymentResult);
                    }
                }).build());
        Q1Sdk.sharedInstance().setPayType(1);
        idle();
    }

    @After
    public void tearDown() {
        backend.stop();
        BillingClient.testPurchase(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits at most 15 seconds by default.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 15000);
    }

    /**
     * Runs the main looper (where the billing and HTTP callbacks arrive) until done or timed out.
     */
    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    private void pay() {
        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = "10001";
        params.roleId = "r1";
        params.money = "0.99";
        params.orderItem = "1*0.99*1*Gems*gem_100";
        params.orderNo = "G" + System.nanoTime();
        params.orderSign = "s";
        params.currencyType = "USD";
        PaymentInfo paymentInfo = PaymentUtils.createPaymentInfo(params);
        paymentInfo.setPayType(1);
        paymentInfo.setPlatform("google");
        ApplyOrder.order(paymentInfo);
    }

    /**
     * Asserts that exactly one order exists before returning it.
     */
    private Backend.Order onlyOrder() {
        assertEquals(1, backend.orders().size());
        return backend.orders().values().iterator().next();
    }

    @Test
    public void paidPurchaseIsConfirmedOnce() throws Exception {
        start("12345678");
        // Stages a purchase with data "{}" and signature "sig" for the billing flow to return.
        BillingClient.testPurchase("{}", "sig");
        pay();
        // The isEmpty check comes first, so onlyOrder's assertion is never reached while no order
        // exists yet.
        await(() -> !backend.orders().isEmpty() && onlyOrder().confirms > 0);
        // The condition never holds, so this always idles for the full second, letting a second
        // confirm arrive if one were sent.
        await(() -> false, 1000);

        // The first payment result carries 0.
        assertEquals(0, results.get(0).getResult());
        assertEquals(1, onlyOrder().confirms);
    }

    @Test
    public void confirmSignedWithAnotherPayKeyIsRefused() throws Exception {
        start("another-pay-key");
        BillingClient.testPurchase("{}", "sig");
        pay();
        // Waits until a confirm request has reached the backend, found by its path in the recorded
        // requests.
        await(() -> backend.requests().stream().anyMatch(r -> r.contains("PayOrderConfirmV2")));
        await(() -> false, 1000);

        // The order exists, but its confirm count stays 0 because the sign made with the other pay
        // key was not accepted.
        assertEquals(0, onlyOrder().confirms);
    }
}
