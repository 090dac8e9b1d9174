/*
 * Robolectric tests that start a local Backend, point the JVM HTTP proxy at it, initialise
 * ReportManager and send ReportApi calls to BC and ThinkingData targets. setUp keeps an order:
 * Q1Sdk and ContextManager get the application and an activity first, the backend and proxy come
 * before reportInit, and RECORDS is cleared last. Results are read from three places:
 * Backend.reports() for what reached the server, ThinkingAnalyticsSDK.RECORDS for SDK events, and
 * the DatabaseAdapter history table for stored failures. The track and await helpers turn
 * callbacks and background work into blocking steps with a ten-second limit.
 */
package com.q1.sdk.abroad.reportV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.q1.common.app.ContextManager;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportRetry;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.callback.ReportCallback;
import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.db.DatabaseAdapter;
import com.q1.common.reporter.entity.EventDBEntity;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.reportV2.data.GameData;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.MetaUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * Drives events through the engine ReportManager sets up; BC posts reach the backend stand-in
 * through the JVM proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Q1Sdk.sharedInstance().setApplication(app);
        // Sets Q1Sdk's private mActivity by reflection to an activity that Robolectric builds but
        // does not take through its lifecycle.
        ReflectionHelpers.setField(Q1Sdk.sharedInstance(), "mActivity", Robolectric.buildActivity(Activity.class).get());
        ContextManager.init(app);
        backend = Backend.start(MetaUtils.appKey(), "12345678");
        // Only the http.* properties are set, so plain http requests go to the backend and https
        // ones are not redirected.
        proxyTo(backend.port());
        ReportManager.getInstance().reportInit(app);
        // Cleared after init so that tracked() counts only records made by the test body.
        ThinkingAnalyticsSDK.RECORDS.clear();
    }

    @After
    public void tearDown() {
        // Without clearing, the proxy would stay in the JVM's properties for later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
    }

    @Test
    public void eventPassesTheInterceptorsToEachTarget() throws Exception {
        int code = track(ReportApi.action("create").ext("orderNo", "A1")
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK).newCall());

        assertEquals(ReportResponse.RESPONSE_OK, code);
        Backend.Report report = backend.reports().get(0);
        assertEquals("v2/ActionLog", report.path);
        assertTrue(report.encrypted);
        JsonObject body = report.json();
        assertEquals("create", body.get("action").getAsString());
        assertEquals("Android", body.get("OS").getAsString());
        assertEquals("1", body.get("fromGame").getAsString());
        assertEquals("A1", body.getAsJsonObject("ext").get("orderNo").getAsString());
        assertEquals(1, tracked("create"));

        // An operations event sent to the SDK instance is copied to the game instance as well,
        // which carries the game user id, here one beyond the int range.
        GameDataManager.getInstance().save(GameData.GameDataBuilder.aGameData().gameUserId("3000000000").build());
        track(ReportApi.action("payBegin").target(ReportTarget.THINKING_SDK).newCall());
        // Both instances add to the same static RECORDS, so the copy shows up as a second 'track
        // payBegin' line.
        assertEquals(2, tracked("payBegin"));
        // 3000000000 is above Integer.MAX_VALUE (2147483647); matching it unquoted checks that it
        // went in as a number and did not overflow.
        assertTrue(ThinkingAnalyticsSDK.RECORDS.stream().anyMatch(r -> r.contains("\"game_user_id\":3000000000")));
    }

    @Test
    public void failedBcPostIsStoredAndSentAgain() throws Exception {
        ReportRepository.getInstance().getConfig().setRetryCount(1);
        // Port 0 picks a free port. Once try closes the socket nothing listens there, so
        // connecting through that proxy fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxyTo(closed.getLocalPort());
        }

        assertEquals(ReportResponse.RESPONSE_FAIL, track(ReportApi.action("onCreate").target(ReportTarget.BC_START).newCall()));
        // Polls because the row may be written after the callback has returned.
        await(() -> DatabaseAdapter.getInstance().queryHistoryList().size() == 1);
        List<EventDBEntity> rows = DatabaseAdapter.getInstance().queryHistoryList();
        assertTrue(rows.get(0).getUrl(), rows.get(0).getUrl().endsWith("/v2/AppStartLog"));

        // The proxy goes back to the live backend before the stored event is resent.
        proxyTo(backend.port());
        // A new poller reads the stored events at once.
        new ReportRetry().enqueueDBEvents();
        // An empty history table is taken to mean the resend is done; the backend's first report
        // then shows what was sent.
        await(() -> DatabaseAdapter.getInstance().queryHistoryList().isEmpty());
        Backend.Report report = backend.reports().get(0);
        assertEquals("v2/AppStartLog", report.path);
        assertEquals("onCreate", report.json().get("action").getAsString());
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Blocks until a callback runs. The code is kept in a one-element array because the anonymous
     * class can only capture effectively final locals, and countDown/await make that write visible
     * to this thread.
     */
    private static int track(ReportCall call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        int[] code = new int[1];
        call.track(new ReportCallback() {
            @Override
            public void onSuccess(ReportCall c, ReportResponse response) {
                code[0] = response.getCode();
                done.countDown();
            }

            @Override
            public void onFailed(ReportCall c, RuntimeException e) {
                code[0] = ReportResponse.RESPONSE_FAIL;
                done.countDown();
            }
        });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return code[0];
    }

    private static long tracked(String event) {
        // Streaming a synchronizedList must hold the list's own lock, since other threads may add
        // records meanwhile.
        synchronized (ThinkingAnalyticsSDK.RECORDS) {
            // The trailing space keeps an event named 'pay' from also counting 'track payBegin
            // ...' lines.
            return ThinkingAnalyticsSDK.RECORDS.stream().filter(r -> r.startsWith("track " + event + " ")).count();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for at most 10 s; a condition that is already true returns at once
        // without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
