// Stand-in for AIHelp's AIHelpSupport: there is no support service or UI; calls are printed as "[aihelp] ..." and
// kept in RECORDS, init succeeds when app key, domain and app id are given, showing opens a session and close ends it.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionCloseCallback;
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;
import net.aihelp.ui.listener.OnNetworkCheckResultCallback;
import net.aihelp.ui.listener.OnSpecificUrlClickedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AIHelpSupport {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnSpecificUrlClickedCallback urlClickedCallback;
    private static OnAIHelpSessionOpenCallback sessionOpenCallback;
    private static OnAIHelpSessionCloseCallback sessionCloseCallback;
    private static boolean showing;

    private static void record(String line) {
        System.out.println("[aihelp] " + line);
        RECORDS.add(line);
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        record("init appKey=" + appKey + " domain=" + domain + " appId=" + appId + " language=" + language);
        final boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (initializedCallback != null) {
                    initializedCallback.onAIHelpInitialized(ok, ok ? "" : "appKey, domain and appId are required");
                }
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void setOnSpecificUrlClickedCallback(OnSpecificUrlClickedCallback callback) {
        urlClickedCallback = callback;
    }

    public static void setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback callback) {
        sessionOpenCallback = callback;
    }

    public static void setOnAIHelpSessionCloseCallback(OnAIHelpSessionCloseCallback callback) {
        sessionCloseCallback = callback;
    }

    public static void additionalSupportFor(PublishCountryOrRegion region) {
        record("additionalSupportFor " + region);
    }

    public static void updateSDKLanguage(String language) {
        record("updateSDKLanguage " + language);
    }

    public static void enableLogging(boolean enable) {
        record("enableLogging " + enable);
    }

    public static void setUploadLogPath(String path) {
        record("setUploadLogPath " + path);
    }

    /**
     * Returns a fixed string in this stub, unlike AIHelp, which returns the version of its SDK.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void updateUserInfo(UserConfig userConfig) {
        record("updateUserInfo " + userConfig);
    }

    public static void show(String entranceId) {
        record("show entranceId=" + entranceId);
        open();
    }

    public static void show(ApiConfig apiConfig) {
        record("show " + apiConfig);
        open();
    }

    private static void open() {
        showing = true;
        if (sessionOpenCallback != null) sessionOpenCallback.onAIHelpSessionOpened();
    }

    public static void close() {
        record("close");
        if (!showing) return;
        showing = false;
        if (sessionCloseCallback != null) sessionCloseCallback.onAIHelpSessionClosed();
    }

    public static boolean isAIHelpShowing() {
        return showing;
    }

    /** No support staff answers here, so the unread count is always 0. */
    public static void startUnreadMessageCountPolling(final OnMessageCountArrivedCallback callback) {
        record("startUnreadMessageCountPolling");
        // Answers only once in this stub, unlike AIHelp, which keeps polling and calls back again
        // with later counts.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessageCountArrived(0);
            }
        });
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        record("setPushTokenAndPlatform " + token + " " + platform);
    }

    /** Reports the host back as checked; the stand-in reaches no network. */
    public static void setNetworkCheckHostAddress(final String host, final OnNetworkCheckResultCallback callback) {
        record("setNetworkCheckHostAddress " + host);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onNetworkCheckResult(host + ": checked");
            }
        });
    }
}
