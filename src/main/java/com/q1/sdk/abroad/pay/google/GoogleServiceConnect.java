/*
 * Wraps BillingClient.startConnection with bounded retries and reports each connection event to
 * the listener. startConnect stores the client and starts one attempt unless one is already
 * running. The setup and disconnect callbacks then either mark the connection as up or pass
 * control to reconnect. reconnect either schedules another startConnection on the main looper or,
 * once the retry count is spent, ends the attempt and reports failure. connected, connecting and
 * reconnectTime are shared state between these callbacks and the delayed retries.
 */
package com.q1.sdk.abroad.pay.google;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * Google Play 服务连接: startConnection 失败或断开后按 1s、2s、3s 重连，重连次数用完后回调 connectFailed。
 * onConnected (the owner's) runs on every successful connection; the registered listener (a dialog)
 * hears every event.
 */
public class GoogleServiceConnect implements BillingClientStateListener {

    /**
     * With a limit of 3, one attempt makes at most four startConnection calls: the first call plus
     * three retries. When the fourth failure arrives, reconnectTime is already 3, so reconnect
     * gives up.
     */
    private static final int MAX_RECONNECT_TIME = 3;
    private static final long RECONNECT_MILLISECONDS = 1000L;

    /**
     * Bound to the main looper, so every retry runs on the main thread, whatever thread delivered
     * the failure.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onConnected;
    private IServiceConnectedListener listener;
    private BillingClient billingClient;
    private boolean connected;
    /**
     * True from startConnect until the attempt (with its reconnects) succeeds or gives up; a
     * startConnect meanwhile only waits for that result.
     */
    private boolean connecting;
    private int reconnectTime;

    public GoogleServiceConnect(@NonNull Runnable onConnected) {
        this.onConnected = onConnected;
    }

    public void startConnect(@NonNull BillingClient billingClient) {
        // The client is stored even when an attempt is running, so any pending retry connects the
        // newest client.
        this.billingClient = billingClient;
        if (connecting) {
            return;
        }
        connecting = true;
        LogUtils.d("支付流程", "开始连接 Google Play 服务");
        billingClient.startConnection(this);
    }

    public boolean isConnected() {
        // Requires both the flag set by the last callback and the client's own readiness. A client
        // that was ended or replaced by one not yet set up therefore reads as not connected.
        return connected && billingClient != null && billingClient.isReady();
    }

    public void resetReconnectTime() {
        // After a give-up, reconnectTime stays at its limit. Unless it is reset, the next failed
        // attempt reports connectFailed at once, without any retry.
        reconnectTime = 0;
    }

    public void registerBillingServiceConnectListener(IServiceConnectedListener listener) {
        this.listener = listener;
    }

    public void unregisterBillingServiceConnectListener() {
        listener = null;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            LogUtils.d("支付流程", "Google Play 服务连接成功");
            ReportHelper.track("gl_service_connect_suc");
            connected = true;
            connecting = false;
            // Reset on success, so a later disconnect gets the full number of retries again.
            reconnectTime = 0;
            onConnected.run();
            if (listener != null) {
                listener.connectSuc(code);
            }
        } else {
            LogUtils.w("支付流程", "Google Play 服务连接失败, responseCode = " + code + ", msg = " + billingResult.getDebugMessage());
            connected = false;
            reconnect(code, billingResult.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        LogUtils.w("支付流程", "Google Play 服务连接断开");
        connected = false;
        if (listener != null) {
            listener.disconnected();
        }
        // A disconnect goes through the same retry path as a failed setup, using
        // SERVICE_DISCONNECTED as its code.
        reconnect(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service disconnected.");
    }

    private void reconnect(int code, String msg) {
        if (reconnectTime >= MAX_RECONNECT_TIME) {
            connecting = false;
            ReportHelper.track("gl_service_connect_fail");
            if (listener != null) {
                listener.connectFailed(code, msg);
            }
            return;
        }
        reconnectTime++;
        connecting = true;
        if (listener != null) {
            listener.retryConnect();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                billingClient.startConnection(GoogleServiceConnect.this);
            }
        }, RECONNECT_MILLISECONDS * reconnectTime);
    }
}
