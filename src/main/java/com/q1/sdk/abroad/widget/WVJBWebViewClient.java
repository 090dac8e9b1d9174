/*
 * Bridges JavaScript and Java in one WebView. The constructor registers this client as a
 * JavaScript interface, and the bridge script is injected each time a page finishes loading. Page
 * messages arrive on the JavaScript thread through send, are posted to the main thread, and
 * receive routes each one either to a registered handler or to the response handler waiting for
 * it. Java calls go out through callHandler and dispatch, which evaluate the script's
 * _handleMessageFromJava. Response handlers are keyed by ids from a counter and are removed on
 * their first answer.
 */
package com.q1.sdk.abroad.widget;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.abroad.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The native side of a WebViewJavascriptBridge. The page's script (injected when a page finishes
 * loading) sends JSON messages through the "WVJBInterface" JavaScript interface; native messages
 * reach the page through WebViewJavascriptBridge._handleMessageFromJava.
 * A message is {handlerName, data, callbackId} for a call and {responseId, responseData} for a
 * response. Handlers always run on the main thread.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJB";

    /**
     * The script returns at once if window.WebViewJavascriptBridge already exists, so injecting it
     * again on a later page finish keeps that page's handlers. At its end, it runs any setup
     * functions the page queued in window.WVJBCallbacks and fires the WebViewJavascriptBridgeReady
     * event, so pages can wait on either one.
     */
    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {}; var callbacks = {}; var uniqueId = 0;"
            + "function send(message, responseCallback) {"
            + "  if (responseCallback) { var id = 'js_cb_' + (++uniqueId); callbacks[id] = responseCallback; message.callbackId = id; }"
            + "  window.WVJBInterface.send(JSON.stringify(message));"
            + "}"
            + "window.WebViewJavascriptBridge = {"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "  callHandler: function(name, data, responseCallback) {"
            + "    if (typeof data === 'function') { responseCallback = data; data = null; }"
            + "    send({handlerName: name, data: data}, responseCallback);"
            + "  },"
            + "  _handleMessageFromJava: function(json) {"
            + "    var message = JSON.parse(json);"
            + "    if (message.responseId) {"
            + "      var callback = callbacks[message.responseId]; delete callbacks[message.responseId];"
            + "      if (callback) { callback(message.responseData); }"
            + "      return;"
            + "    }"
            + "    var handler = handlers[message.handlerName];"
            + "    if (!handler) { return; }"
            + "    handler(message.data, function(responseData) {"
            + "      if (message.callbackId) { send({responseId: message.callbackId, responseData: responseData}); }"
            + "    });"
            + "  }"
            + "};"
            + "var pending = window.WVJBCallbacks; delete window.WVJBCallbacks;"
            + "if (pending) { for (var i = 0; i < pending.length; i++) { pending[i](window.WebViewJavascriptBridge); } }"
            + "var event = document.createEvent('Events'); event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = window.WebViewJavascriptBridge; document.dispatchEvent(event);"
            + "})();";

    /**
     * Given to response handlers: a response to a response goes nowhere.
     */
    private static final WVJBResponseCallback NO_RESPONSE = new WVJBResponseCallback() {
        @Override
        public void callback(Object data) {
        }
    };

    private final WebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handlers for page calls, keyed by handler name; registering a name again replaces the
     * earlier handler.
     */
    private final Map<String, WVJBHandler> mHandlers = new HashMap<>();
    /**
     * Handlers waiting for the page's answer to a Java call, keyed by callback id; each is removed
     * when its answer arrives, so a second answer with the same id is dropped.
     */
    private final Map<String, WVJBHandler> mResponseHandlers = new HashMap<>();
    /**
     * Incremented before use, so the first id is java_cb_1.
     */
    private long mUniqueId;
    private boolean mLogging;

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public WVJBWebViewClient(WebView webView) {
        mWebView = webView;
        // The name must match window.WVJBInterface, which the injected script's send uses.
        mWebView.addJavascriptInterface(this, "WVJBInterface");
    }

    public void enableLogging() {
        mLogging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler with no data; its response is passed to responseHandler.
     */
    public void callHandler(String handlerName, WVJBHandler responseHandler) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (responseHandler != null) {
                // Only calls that expect an answer get an id; without one, the page's response
                // function sees no callbackId and sends nothing back.
                String callbackId = "java_cb_" + (++mUniqueId);
                mResponseHandlers.put(callbackId, responseHandler);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "callHandler: " + e.getMessage());
            return;
        }
        dispatch(message);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every finished load because a new document starts without the previous window's
        // objects; the guard at the top of the script makes repeats harmless.
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * Called by the page's script on the WebView's JavaScript thread.
     */
    @JavascriptInterface
    public void send(final String message) {
        // JavascriptInterface methods run on a WebView background thread; posting keeps every
        // handler and both maps on the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                receive(message);
            }
        });
    }

    private void receive(String json) {
        if (mLogging) {
            LogUtils.d(TAG, "RCVD " + json);
        }
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.e(TAG, "bad message: " + json);
            return;
        }
        // A message with a responseId is an answer to an earlier callHandler, and it is never
        // treated as a call, even if it also names a handler.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBHandler responseHandler = mResponseHandlers.remove(responseId);
            if (responseHandler != null) {
                // Answers arrive through the same WVJBHandler shape, with NO_RESPONSE passed
                // because the page expects nothing back.
                responseHandler.request(value(message, "responseData"), NO_RESPONSE);
            }
            return;
        }
        // A missing handler name becomes "", which finds no handler unless one was registered
        // under the empty name.
        String handlerName = message.optString("handlerName");
        WVJBHandler handler = mHandlers.get(handlerName);
        if (handler == null) {
            LogUtils.w(TAG, "no handler for " + handlerName);
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        WVJBResponseCallback callback = NO_RESPONSE;
        if (callbackId != null) {
            // A real callback is built only when the page asked for an answer. If it is called
            // twice, two responses are sent, and the page uses only the first because its script
            // deletes the callback.
            callback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        // A null data value removes the key, so the page's callback receives
                        // undefined.
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "response: " + e.getMessage());
                        return;
                    }
                    dispatch(response);
                }
            };
        }
        handler.request(value(message, "data"), callback);
    }

    private static Object value(JSONObject message, String key) {
        Object value = message.opt(key);
        // Both a JSON null and a missing key become Java null for the handler.
        return value == JSONObject.NULL ? null : value;
    }

    private void dispatch(JSONObject message) {
        if (mLogging) {
            LogUtils.d(TAG, "SEND " + message);
        }
        final String script = "WebViewJavascriptBridge._handleMessageFromJava("
                + JSONObject.quote(message.toString()) + ");";
        // WebView calls must happen on the main thread, so calls from other threads are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
