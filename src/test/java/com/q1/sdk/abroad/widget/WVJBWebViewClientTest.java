/*
 * Robolectric tests of both directions of the JavaScript bridge in WVJBWebViewClient. The client
 * is built on a WebView, and the object it registers as WVJBInterface is read back from the
 * ShadowWebView to act as the page, which feeds it JSON through send. What the client sends to the
 * page is read from the last JavaScript it evaluated. Idling the main looper runs any queued tasks
 * before the assertions.
 */
package com.q1.sdk.abroad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WVJBWebViewClientTest {

    private WVJBWebViewClient mClient;
    private ShadowWebView mShadow;
    private WVJBWebViewClient mPageSide;

    @Before
    public void setUp() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        mClient = new WVJBWebViewClient(webView);
        mShadow = shadowOf(webView);
        // What the injected script calls.
        mPageSide = (WVJBWebViewClient) mShadow.getJavascriptInterface("WVJBInterface");
    }

    /** The message last handed to the page's WebViewJavascriptBridge._handleMessageFromJava. */
    private JSONObject lastMessageToPage() throws Exception {
        String js = mShadow.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava(";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(");"));
        String literal = js.substring(prefix.length(), js.length() - 2);
        // Wrapping the argument in brackets lets JSONArray parse it whether it is a quoted string
        // or a bare object, and getString(0) returns JSON text either way. For example,
        // "{\"responseId\":\"js_cb_1\"}" becomes {"responseId":"js_cb_1"}.
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }

    @Test
    public void pageCallReachesHandlerAndItsResponseGoesBack() throws Exception {
        final Object[] received = new Object[1];
        mClient.registerHandler("paramValueForKey", (data, callback) -> {
            received[0] = data;
            callback.callback("10001");
        });

        mPageSide.send("{\"handlerName\":\"paramValueForKey\",\"data\":\"userId\",\"callbackId\":\"js_cb_1\"}");
        // Runs whatever the client queued on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("userId", received[0]);
        JSONObject response = lastMessageToPage();
        assertEquals("js_cb_1", response.getString("responseId"));
        assertEquals("10001", response.getString("responseData"));
    }

    @Test
    public void nativeCallReachesPageAndItsResponseComesBack() throws Exception {
        final Object[] received = new Object[1];
        mClient.callHandler("bridgeMounted", (data, callback) -> received[0] = data);

        JSONObject call = lastMessageToPage();
        assertEquals("bridgeMounted", call.getString("handlerName"));
        // Answers as the page would, sending back the callbackId that the client generated as the
        // responseId.
        mPageSide.send("{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":{\"mounted\":true}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((JSONObject) received[0]).getBoolean("mounted"));
    }
}
