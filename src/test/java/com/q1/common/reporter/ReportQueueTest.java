/*
 * Tests the report chain with two recording strategies, one for THINKING_SDK and one for
 * THINKING_GAME, placed into the ReportRepository singleton through configure. Each test builds a
 * request with ReportApi and ends it with track. It then blocks on a Result latch until either
 * callback has run, and checks the error text and which actions reached a strategy. Because the
 * repository is shared, tearDown sets its config back to null after every test.
 */
package com.q1.common.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.common.reporter.callback.ReportCallback;
import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The report chain as the SDK drives it: ReportApi.action(...).target(...).track(callback).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {

    /**
     * Records each action it is asked to send and answers every request with its fixed code. A
     * code of 0 lets the call succeed and -1 fails it. The message names the target and the code,
     * so a test can find it in the error text.
     */
    private static class RecordingStrategy implements ReportStrategy {
        final ReportTarget target;
        final int code;
        /**
         * Synchronized because the strategy is called from the report path while the test thread
         * reads the list after the latch opens.
         */
        final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

        RecordingStrategy(ReportTarget target, int code) {
            this.target = target;
            this.code = code;
        }

        @Override
        public ReportTarget getReportTarget() {
            return target;
        }

        @Override
        public StrategyResponse report(ReportRequest request) {
            actions.add(request.getAction());
            return new StrategyResponse.StrategiesResponseBuilder().code(code).msg(target + " answered " + code).build();
        }
    }

    /** Outcome of one tracked call: the response on success, the message on failure. */
    private static class Result implements ReportCallback {
        /**
         * Counted down by whichever callback runs, so await returns after one outcome.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile ReportResponse response;
        volatile String error;

        @Override
        public void onSuccess(ReportCall call, ReportResponse response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onFailed(ReportCall call, RuntimeException e) {
            error = e.getMessage();
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails the test with "no callback" if neither callback arrives within five seconds.
            assertTrue("no callback", done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Both answer 0. JUnit makes a new test instance per test, so the recorded actions start empty
     * each time.
     */
    private final RecordingStrategy sdk = new RecordingStrategy(ReportTarget.THINKING_SDK, 0);
    private final RecordingStrategy game = new RecordingStrategy(ReportTarget.THINKING_GAME, 0);

    private void configure(ReportConfig.ReportConfigBuilder builder) {
        ReportRepository.getInstance().setConfig(builder.addStrategies(sdk).addStrategies(game).build());
    }

    private Result track(ReportRequest.Builder request) throws InterruptedException {
        Result result = new Result();
        // track sends the built request; the helper then waits for its outcome.
        request.track(result);
        return result.await();
    }

    @After
    public void tearDown() {
        ReportRepository.getInstance().setConfig(null);
    }

    @Test
    public void invalidRequestsNeverReachAStrategy() throws Exception {
        HashSet<String> black = new HashSet<>(Collections.singletonList("blocked"));
        configure(new ReportConfig.ReportConfigBuilder().isUsingBlack(true).blackList(black));

        // An empty action, a request with no target and an action on the black list each fail with
        // a message naming the rule that stopped them.
        Result noAction = track(ReportApi.action("").target(ReportTarget.THINKING_SDK));
        Result noTarget = track(ReportApi.action("on_pause"));
        Result blocked = track(ReportApi.action("blocked").target(ReportTarget.THINKING_SDK));

        assertTrue(noAction.error, noAction.error.contains("action"));
        assertTrue(noTarget.error, noTarget.error.contains("reportTargets"));
        assertTrue(blocked.error, blocked.error.contains("black list"));
        // None of the three reached the SDK strategy, so the checks run before any strategy is
        // called.
        assertTrue(sdk.actions.isEmpty());
    }

    @Test
    public void whiteListInUseLetsOnlyListedActionsThrough() throws Exception {
        HashSet<String> white = new HashSet<>(Collections.singletonList("payEnd"));
        configure(new ReportConfig.ReportConfigBuilder().isUsingWhite(true).whiteList(white));

        // With the white list in use, on_pause is refused; payEnd, the only listed action, is the
        // one the SDK strategy records.
        Result other = track(ReportApi.action("on_pause").target(ReportTarget.THINKING_SDK));
        track(ReportApi.action("payEnd").target(ReportTarget.THINKING_SDK));

        assertTrue(other.error, other.error.contains("white list"));
        assertEquals(Collections.singletonList("payEnd"), sdk.actions);
    }

    @Test
    public void aTargetWithoutStrategyOrAFailingStrategyFailsTheCall() throws Exception {
        // Same target as the default game strategy but answering -1, so THINKING_GAME calls fail.
        RecordingStrategy failing = new RecordingStrategy(ReportTarget.THINKING_GAME, -1);
        ReportRepository.getInstance().setConfig(new ReportConfig.ReportConfigBuilder()
                .addStrategies(sdk).addStrategies(failing).build());

        // BC_USER has no strategy in this config. The call fails naming it, yet THINKING_SDK still
        // receives the action.
        Result noStrategy = track(ReportApi.action("userLogin").target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK));
        Result failed = track(ReportApi.action("on_start").target(ReportTarget.THINKING_GAME));

        // The other target is still sent.
        assertEquals(Collections.singletonList("userLogin"), sdk.actions);
        assertTrue(noStrategy.error, noStrategy.error.contains("BC_USER"));
        // The failing strategy's own message is what reaches onFailed.
        assertTrue(failed.error, failed.error.contains("THINKING_GAME answered -1"));
    }
}
