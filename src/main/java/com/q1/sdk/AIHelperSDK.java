/*
 * Static wrapper around the AIHelp support library that validates configuration, initializes the
 * library and relays its callbacks to the AihelpCallbackMgr singleton. init must run first because
 * it sets the shared mInit flag. Most other methods check that flag and, when it is false, log and
 * return "" or false, or simply return, instead of calling the library. Each callback registration
 * installs an anonymous listener that only forwards its arguments to the matching
 * AihelpCallbackMgr method, so callers see events there rather than through return values. showRPA
 * and setPushTokenAndPlatform call the library without checking the flag.
 */
package com.q1.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.callback.AihelpCallback;
import com.q1.sdk.abroad.callback.AihelpCallbackMgr;
import com.q1.sdk.abroad.entity.AIHelpConfig;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PublishCountryOrRegion;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionCloseCallback;
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;
import net.aihelp.ui.listener.OnNetworkCheckResultCallback;
import net.aihelp.ui.listener.OnSpecificUrlClickedCallback;

public class AIHelperSDK {
    private static String TAG = "AIHelper";
    /**
     * Becomes true once init has passed its checks and AIHelpSupport.init returned without
     * throwing; it records that init was invoked, not the success reported later through the
     * initialized callback.
     */
    private static boolean mInit = false;
    /**
     * Held only so other code can read it through getAihelpCallback; nothing in this class invokes
     * it.
     */
    private static AihelpCallback mAihelpCallback;


    @SuppressLint("RestrictedApi")
    public static void init(Context context, AIHelpConfig aiHelpConfig) {

        try {
            // Probes for the library class, so a build without AIHelp throws here and lands in the
            // catch blocks, leaving mInit false.
            Class.forName("net.aihelp.init.AIHelpSupport");

            // Stored before validation, so the callback is kept even when a missing key, domain or
            // id ends init early.
            setAihelpCallback(aiHelpConfig.getAihelpCallback());

            // Each early return skips the assignment to mInit, so the flag keeps its previous
            // value, which is false on a first call.
            if (TextUtils.isEmpty(aiHelpConfig.getAppKey())) {
                Log.d(TAG, "未配置AppKey");
                return;
            }
            if (TextUtils.isEmpty(aiHelpConfig.getAppDomain())) {
                Log.d(TAG, "未配置AppDomain");
                return;
            }
            if (TextUtils.isEmpty(aiHelpConfig.getAppId())) {
                Log.d(TAG, "未配置AppId");
                return;
            }

            Log.d(TAG, "getAppLanguage:" + aiHelpConfig.getAppLanguage());
            Log.d(TAG, "getAppUserMainland:" + aiHelpConfig.getAppUserMainland());

            // equals is called on the configured region, so a null region throws
            // NullPointerException, which the catch below treats as not integrated. Regional
            // support is requested before AIHelpSupport.init, and only CN and IN trigger it; any
            // other value adds nothing.
            if (aiHelpConfig.getAppUserMainland().equals(PublishCountryOrRegion.CN)) {
                AIHelpSupport.additionalSupportFor(PublishCountryOrRegion.CN);
            }
            if (aiHelpConfig.getAppUserMainland().equals(PublishCountryOrRegion.IN)) {
                AIHelpSupport.additionalSupportFor(PublishCountryOrRegion.IN);
            }
            AIHelpSupport.init(context, aiHelpConfig.getAppKey(), aiHelpConfig.getAppDomain(), aiHelpConfig.getAppId(),
                    aiHelpConfig.getAppLanguage());
            // Registered after init; the library's initialization result, a success flag plus an
            // error message, is passed unchanged to AihelpCallbackMgr.
            AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
                @Override
                public void onAIHelpInitialized(boolean isInit, String errorMessage) {
                    AihelpCallbackMgr.getInstance().onAIHelpInitialized(isInit, errorMessage);
                }
            });

            mInit = true;
            Log.d(TAG, "AIHelpSupport 集成成功：");
        } catch (Exception e) {
            mInit = false;
            Log.d(TAG, "AIHelpSupport 没有集成" + e.getMessage());
        } catch (Error e) {
            mInit = false;
            Log.d(TAG, "AIHelpSupport 集成失败" + e.getMessage());
        }
    }

    /**
     * Opens the support UI for the given entrance without checking mInit, so a call made before a
     * successful init goes straight to the library.
     */
    public static void showRPA(String entranceId) {
        AIHelpSupport.show(entranceId);
    }

    /**
     * Same as above, but builds an ApiConfig so that a welcome message is shown with the entrance.
     */
    public static void showRPA(String entranceId, String welcomeMessage) {
        ApiConfig apiConfig = new ApiConfig.Builder()
                .setEntranceId(entranceId)
                .setWelcomeMessage(welcomeMessage)
                .build();
        AIHelpSupport.show(apiConfig);
    }

    public static String getSDKVersion() {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成getSDKVersion");
            return "";
        }
        return AIHelpSupport.getSDKVersion();
    }

    public static void updateLanguage(String language) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成updateLanguage");

            return;
        }
        AIHelpSupport.updateSDKLanguage(language);
    }

    /**
     * Unlike the regional request in init, this runs only when mInit is true, that is, after
     * AIHelpSupport.init has already been called.
     */
    public static void additionalSupportFor(final PublishCountryOrRegion PublishCountryOrRegion) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成additionalSupportFor");

            return;
        }
        AIHelpSupport.additionalSupportFor(PublishCountryOrRegion);
    }

    public static void enableLogging(boolean isLogging) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成enableLogging");

            return;
        }
        AIHelpSupport.enableLogging(isLogging);
    }


    /**
     * 关闭 AIHelpSupport。
     */
    public static void close() {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成close");

            return;
        }
        AIHelpSupport.close();
    }

    /**
     * 更新用户信息。
     *
     * @param userConfig 封装了用户信息
     */
    public static void updateUserInfo(UserConfig userConfig) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成updateUserInfo");
            return;
        }
        AIHelpSupport.updateUserInfo(userConfig);
    }


    public static boolean isAIHelpShowing() {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成isAIHelpShowing");
            return false;
        }
        return AIHelpSupport.isAIHelpShowing();
    }


    public static void setUploadLogPath(String uploadLogPath) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成setUploadLogPath");
            return;
        }
        AIHelpSupport.setUploadLogPath(uploadLogPath);
    }


    /**
     * Takes no listener from the caller; clicks on matching URLs are reported through
     * AihelpCallbackMgr.OnSpecificUrlClickedCallback.
     */
    public static void setOnSpecificUrlClickedCallback() {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成setOnSpecificUrlClickedCallback");
            return;
        }
        AIHelpSupport.setOnSpecificUrlClickedCallback(new OnSpecificUrlClickedCallback() {
            @Override
            public void onSpecificUrlClicked(String url) {
                AihelpCallbackMgr.getInstance().OnSpecificUrlClickedCallback(url);
            }
        });
    }

    /**
     * 注册监听 AIHelpSupport 会话关闭回调。时机：会话退出的时候。
     */
    public static void setOnAIHelpSessionCloseCallback() {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成setOnAIHelpSessionCloseCallback");
            return;
        }
        AIHelpSupport.setOnAIHelpSessionCloseCallback(new OnAIHelpSessionCloseCallback() {
            @Override
            public void onAIHelpSessionClosed() {
                AihelpCallbackMgr.getInstance().onAIHelpSessionClosed();
            }
        });
    }

    /**
     * 注册监听 AIHelpSupport 会话打开回调。时机：会话打开时
     */
    public static void setOnAIHelpSessionOpenCallback() {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成setOnAIHelpSessionOpenCallback");
            return;
        }
        AIHelpSupport.setOnAIHelpSessionOpenCallback(new OnAIHelpSessionOpenCallback() {
            @Override
            public void onAIHelpSessionOpened() {
                AihelpCallbackMgr.getInstance().onAIHelpSessionOpened();
            }
        });
    }


    /**
     * Starts the library's polling; each count that arrives is logged and forwarded to
     * AihelpCallbackMgr.onMessageCountArrived.
     */
    public static void setOnUnreadMessageCountPolling(UserConfig userConfig) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未集成setOnAIHelpInitializedCallback");
            return;
        }
        AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int count) {
                Log.d(TAG, "set startUnreadcMessageCountPolling hd");
                AihelpCallbackMgr.getInstance().onMessageCountArrived(count);
            }
        });
    }


    /**
     * Passes the token and platform straight through, with no mInit check.
     */
    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        AIHelpSupport.setPushTokenAndPlatform(token, platform);
    }

    public static void setNetworkCheckHostAddress(String addr) {
        if (!mInit) {
            Log.d(TAG, "AIHelpSupport 未初始化setNetworkCheckHostAddress");
            return;
        }
        // The check's result string is forwarded to AihelpCallbackMgr.setNetworkCheckHostAddress,
        // not returned to the caller.
        AIHelpSupport.setNetworkCheckHostAddress(addr, new OnNetworkCheckResultCallback() {
            @Override
            public void onNetworkCheckResult(String input) {
                AihelpCallbackMgr.getInstance().setNetworkCheckHostAddress(input);
            }
        });
    }

    public static AihelpCallback getAihelpCallback() {
        return mAihelpCallback;
    }

    public static void setAihelpCallback(AihelpCallback aihelpCallback) {
        AIHelperSDK.mAihelpCallback = aihelpCallback;
    }
}
