/*
 * Pins down the two success conventions of HttpUtils.post. A call made with a Router.Cmd constant
 * counts code 1 as success, while one made with a URL from Router.makeUrl counts code 0. Each
 * helper installs a canned reply, posts, idles the main looper until a callback has set outcome,
 * and returns it.
 */
package com.q1.sdk.abroad.http;

import static org.junit.Assert.assertEquals;

import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.LoginEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * What reached the caller: "ok" for onSuccess, else the onError code.
     */
    private volatile String outcome;

    @Before
    public void setUp() {
        Q1Sdk.sharedInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    private String v1(String reply) throws InterruptedException {
        // Cleared first so the wait below ends on this call's callback, not on the value left by
        // the previous call.
        outcome = null;
        // Each call gets a fresh client carrying its own reply.
        CannedHttp.answering(reply);
        HttpUtils.post(Router.Cmd.GoogleOrderConfirm, new HashMap<String, Object>(), new RequestCallback<BaseRespEntity>() {
            public void onStart() {
            }

            public void onSuccess(BaseRespEntity entity) {
                outcome = "ok";
            }

            public void onError(int code, String msg) {
                outcome = String.valueOf(code);
            }

            public void onFinish() {
            }
        }, new LoadingListener());
        // The callbacks arrive on the main looper, so await must idle it.
        CannedHttp.await(() -> outcome != null);
        return outcome;
    }

    private String v2(String reply) throws InterruptedException {
        outcome = null;
        CannedHttp.answering(reply);
        HttpUtils.post(Router.makeUrl(Router.Cmd.GUEST_LOGIN), new HashMap<String, Object>(), new RequestCallback<LoginEntity>() {
            public void onStart() {
            }

            public void onSuccess(LoginEntity entity) {
                // Reading the refresh token shows that the result object was parsed from the
                // reply.
                outcome = "ok:" + entity.getResult().getRefreshToken();
            }

            public void onError(int code, String msg) {
                outcome = String.valueOf(code);
            }

            public void onFinish() {
            }
        }, new LoadingListener());
        CannedHttp.await(() -> outcome != null);
        return outcome;
    }

    @Test
    public void v1CountsCodeOneAsSuccess() throws Exception {
        assertEquals("ok", v1("{\"code\":1,\"message\":\"ok\"}"));
        // Code 0 under the Router.Cmd convention comes back as onError(0).
        assertEquals("0", v1("{\"code\":0,\"message\":\"no\"}"));
        // A reply that is not JSON is an error of its own status, not a crash.
        assertEquals("200", v1("<html>portal</html>"));
    }

    @Test
    public void v2CountsCodeZeroAsSuccess() throws Exception {
        assertEquals("ok:r-1", v2("{\"code\":0,\"message\":\"ok\",\"result\":{\"accessToken\":\"a\",\"refreshToken\":\"r-1\"}}"));
        // A non-zero code is handed to onError unchanged.
        assertEquals("1009", v2("{\"code\":1009,\"message\":\"banned\"}"));
    }
}
