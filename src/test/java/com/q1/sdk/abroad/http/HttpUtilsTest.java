/*
 * Checks how HttpUtils and the common HttpHelper turn a canned HTTP reply into a success or error
 * callback. CannedHttp supplies the reply text, and await blocks until a callback sets outcome. v1
 * posts the GoogleOrderConfirm command, v2 posts a URL from Router.makeUrl for GUEST_LOGIN, and
 * common calls the common helper with a text or JSON callback; the tests show v1 and v2 count
 * different codes as success. Each helper resets outcome before the call and returns it once it is
 * set.
 */
package com.q1.sdk.abroad.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.callback.StringResponseCallback;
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
        // The SDK gets the application before any request is made.
        Q1Sdk.sharedInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    private String v1(String reply) throws InterruptedException {
        outcome = null;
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
                // Reading the refresh token shows that success carries the parsed result, not just
                // the code.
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

    /**
     * Records what reached a callback of the common HttpHelper: "ok:" and the result, else the
     * failure code.
     */
    private class Recorder<T> implements ResponseCallback<T> {
        public void onStart() {
        }

        public void onSuccess(T result) {
            outcome = "ok:" + result;
        }

        public void onFailure(int code, Throwable e) {
            outcome = String.valueOf(code);
        }

        public void onFinish() {
        }
    }

    /**
     * Implementing StringResponseCallback marks the callback as one that takes the raw text.
     */
    private class TextRecorder extends Recorder<String> implements StringResponseCallback {
    }

    private String common(String reply, ResponseCallback<?> callback) throws InterruptedException {
        outcome = null;
        CannedHttp.answering(reply);
        com.q1.common.net.HttpHelper.getInstance().execute("http://127.0.0.1/any", "post",
                new HashMap<String, Object>(), new HashMap<String, Object>(), callback);
        CannedHttp.await(() -> outcome != null);
        return outcome;
    }

    @Test
    public void commonHelperHandsTextOnAndFailsOnBadJson() throws Exception {
        assertEquals("ok:<html>portal</html>", common("<html>portal</html>", new TextRecorder()));
        // The empty body makes an anonymous subclass whose superclass keeps JsonObject as a type
        // argument that can be read at run time.
        assertEquals("ok:{\"code\":1}", common("{\"code\":1}", new Recorder<JsonObject>() {
        }));
        // The same non-JSON text given to a JSON callback fails with -10000, whereas the text
        // callback above succeeds.
        assertEquals("-10000", common("<html>portal</html>", new Recorder<JsonObject>() {
        }));
    }

    @Test
    public void v1CountsCodeOneAsSuccess() throws Exception {
        assertEquals("ok", v1("{\"code\":1,\"message\":\"ok\"}"));
        // In v1, code 0 is an error, reported with that code.
        assertEquals("0", v1("{\"code\":0,\"message\":\"no\"}"));
        // A reply that is not JSON is an error of its own status, not a crash.
        assertEquals("200", v1("<html>portal</html>"));
    }

    @Test
    public void v2CountsCodeZeroAsSuccess() throws Exception {
        assertEquals("ok:r-1", v2("{\"code\":0,\"message\":\"ok\",\"result\":{\"accessToken\":\"a\",\"refreshToken\":\"r-1\"}}"));
        // In v2, any non-zero code reaches onError as that code.
        assertEquals("1009", v2("{\"code\":1009,\"message\":\"banned\"}"));
    }
}
