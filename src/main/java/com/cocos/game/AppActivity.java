/*
 * Bridges the game's script layer to native Android services on top of the Cocos engine activity:
 * account login, binding and payment through the Q1 SDK, analytics to several trackers,
 * crash-report metadata, device and package queries, a splash overlay, and lifecycle forwarding.
 * Most public static methods take plain strings or JSON text. They reach the running activity
 * through getAppInst, and many post their work to the UI thread. Asynchronous SDK outcomes come
 * back through mCallback or inline callbacks, which build JSON and evaluate a script that emits a
 * 'NativeCallJavaScript' event on gm.event.global. onCreate registers the activity first, runs
 * one-time setup guarded by the static inited flag, and then adds the splash views. State shared
 * across calls lives in static fields: mUserId, the JS error-report throttle and the app start
 * timestamp.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.callback.AihelpDefaultCallback;
import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.DefaultCallbackImpl;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.entity.AIHelpConfig;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.firebase.FirebasePushManager;
import com.q1.sdk.abroad.firebase.FirebaseTokenListener;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity {
    private static final boolean PRINT_TAG = true;
    private static final String TAG = "AppActivity";

    /**
     * Centered splash image. It is null until addSplash creates it, which is why showSplash and
     * hideSplash null-check it before changing visibility.
     */
    private ImageView imageView = null;
    /**
     * Full-screen black view added beneath imageView so the engine surface is covered while the
     * splash shows. Its visibility is toggled together with imageView.
     */
    private ImageView blackBgImageView = null;

    /**
     * Current SDK user id. An empty string means no login (see hasLogin). It is changed only by
     * updateSdkUserId, and it is read by googlePay as params.userId and by the login and session
     * callbacks for the userId they send to JS.
     */
    public static String mUserId = "";
    static final String USER_TYPE_LIST = "usertypelist";
    private long lastTaReportTimestamp = 0;
    /**
     * Delay offset shared by shushuDelayTrack (adds 5) and shushuDelayTrack2 (adds 2). It is never
     * reset, so each delayed event is scheduled later than the one before it. For example, three
     * shushuDelayTrack calls fire at 5, 10 and 15 ms.
     */
    private long curDelayMs = 0;

    /**
     * Set true by hideSplash and reset to false at every onCreate. onResume emits ActivityResume
     * only when this and AppConfig.GAME_INIT are both true.
     */
    private boolean isSplashEnd = false;

    //静态变量
    private static boolean inited = false;
    /**
     * Last JS error text sent by reportJSError, after truncation to 1000 characters. It is
     * compared only with the next message, so A,A is sent once but A,B,A is sent three times.
     */
    private static  String scriptErrMsg = "";
    /**
     * Counts reports accepted by reportJSError. When it reaches 3 the switch below is turned off:
     * the third report is still sent, and the fourth and later are dropped until
     * resetReportJsErrorData runs.
     */
    private static int reportJsErrorTimes = 0; //js 报错次数
    private static boolean reportSwitch = true; //true:允许上报，登录回调时重置
    /**
     * Milliseconds at the first addAppLaunchTrack in this process, and 0 before that.
     * shushuTrackAppStartEventStage adds cost_ms only once this is positive, and
     * getAppStartTimestamp returns "0" before it is set.
     */
    private static long appStartTimestamp = 0;

    /**
     * Last version passed to setGameVersion. It is kept only so it can be copied into crash-report
     * user data.
     */
    private static String gameVersion = "";

    /**
     * Five-thread pool used only by shushuDelayTrack. It is an instance field, so each activity
     * instance has its own pool.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);

    /**
     * Empty body. testCode uses it as the target when probing isStaticMethodExsit.
     */
    public static void checkShushuDelayTrack(){

    }

    /**
     * Toast.makeText needs a thread with a Looper, so the toast is built on the UI thread. The
     * call does nothing when no activity is registered.
     */
    public static void showToastText(final String message) {
        AppActivity activity = getAppInst();
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast toast=Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Maps a numeric login type to an SDK call: 1, 2 and 5 go to the Q1SdkHelper platform logins,
     * 999 calls autoLogin, 11 only sets a label, and any other value does a guest login. The login
     * outcome arrives later in mCallback.onLoginCallback.
     */
    public static void loginClick(int type)
    {
        Log.v(TAG, "loginClick");
        Activity activity = getAppInst();
        if (activity == null) return;
        final int finalType = type;
        activity.runOnUiThread(new Runnable() {  //在UI线程中调用
            @Override
            public void run() {
                // This label exists only for the app_launch tracking event below, so that event
                // records which branch was taken.
                String logintype="";
                if (finalType == 1) {
                    logintype = "google";
                    Q1SdkHelper.googleLogin();
                }else if(finalType==2) {
                    logintype = "facebook";
                    Q1SdkHelper.facebookLogin();
                }else if(finalType==5) {
                    logintype = "huawei";
                    Q1SdkHelper.huaweiLogin();
                }else if(finalType==11) {  // 暂不对外支持
                    logintype = "twitter";
                }else if(finalType==999) {
                    logintype = "autologin";
                    Q1SdkOpenApi.autoLogin();
                }else {
                    logintype = "guestLogin";
                    Q1SdkOpenApi.guestLogin();
                }
                {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("logintype", logintype);
                        jsonObj.put("stagename", "android_overdsea_sdklogin");
                        shushuTrack("app_launch", jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Unlike the other entry points, this calls the helper on the caller's thread without posting
     * to the UI thread. JS gets the result only through onBindingCallback as a BindAccountResult
     * event.
     */
    public static void bindingAccount(final int type) {
        Q1SdkHelper.binding(type);
    }

    /**
     * Posted to the UI thread. Any new login that results is reported through
     * mCallback.onLoginCallback.
     */
    public static void changeAccoutClick()
    {
        Log.v(TAG, "changeAccoutClick");
        Activity activity = getAppInst();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {  //在UI线程中调用
            @Override
            public void run() {
                Q1SdkOpenApi.switchAccount();
            }
        });
    }

    /**
     * Posted to the UI thread like the other account actions. It does nothing when no activity is
     * registered.
     */
    public static void unRegisterAccoutClick()
    {
        Log.v(TAG, "unRegisterAccoutClick");
        Activity activity = getAppInst();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {  //在UI线程中调用
            @Override
            public void run() {
                Q1SdkOpenApi.logoutAccountAction();
            }
        });
    }

    /**
     * The payment request is built and sent on the UI thread. Its outcome returns as a
     * RechargeResult event from mCallback.onPaymentCallback.
     */
    public static void rechargeClick(final String payJson)
    {
        Log.v(TAG, "rechargeClick:" + payJson);
        Activity activity = getAppInst();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {  //在UI线程中调用
            @Override
            public void run() {
                // 调用支付
                googlePay(payJson);
            }
        });
    }

    /**
     * Logout is posted to the UI thread. It does not clear mUserId.
     */
    public static void loginOutClick()
    {
        Log.v(TAG, "loginOutClick");
        Activity activity = getAppInst();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {  //在UI线程中调用
            @Override
            public void run() {
                Q1SdkHelper.logout();
            }
        });
    }

    /**
     * Opens the notification settings for this activity on the UI thread.
     */
    public static void openPushUI() {
        AppActivity activity = getAppInst();
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationsUtils.openPush(activity);
            }
        });
    }

    /**
     * Makes both splash views visible again. Unlike hideSplash, it does not change isSplashEnd.
     */
    public static void showSplash() {
        Utils.myLog("showSplash");
        AppActivity activity = getAppInst();
        if(activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(activity.imageView != null) {
                        activity.imageView.setVisibility(View.VISIBLE);
                    }

                    if(activity.blackBgImageView != null) {
                        activity.blackBgImageView.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * isSplashEnd is set on the calling thread before the hide is posted, so an onResume that runs
     * in between already sees the splash as ended.
     */
    public static void hideSplash() {
        Utils.myLog("hideSplash");
        AppActivity activity = getAppInst();
        if(activity == null) return;
        activity.isSplashEnd = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(activity.imageView != null) {
                        activity.imageView.setVisibility(View.GONE);
                    }

                    if(activity.blackBgImageView != null) {
                        activity.blackBgImageView.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True only when the installed package carries FLAG_DEBUGGABLE. It returns false when there is
     * no activity or the lookup throws.
     */
    public static boolean isDebugMode() {
        boolean res = false;
        try {
            AppActivity activity = getAppInst();
            if(activity == null) return false;
            int flag = activity.getApplicationInfo().flags;
            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                res = true;
            }
        } catch (Exception e) {
        }

        return res;
    }

    // 检测google play服务是否正常
    public static boolean isGooglePlayServicesAvailable() {
        AppActivity activity = getAppInst();
        if(activity == null) return false;
        // Returns false without checking when no activity is registered.
        return GoogleSdk.isGooglePlayServicesAvailable(activity);
    }

    /**
     * Context and activity are looked up separately. Audio init needs only the context, while the
     * start-stage event and error report need the activity instance. Failures are logged and
     * reported instead of thrown.
     */
    public static void initBattleAudio() {
        AppActivity activity = getAppInst();
        try{
            Context context = getAppContext();
            if(context != null) {
                BattleAudioManager.getInst().init(context);
            }

            if(activity != null) {
                activity.shushuTrackAppStartEventStage("AppActivity_BattleAudioManager_init_end");
            }
        }catch (Exception e){
            String stackTrace = Utils.getExceptionStackTrace(e);
            Log.d(TAG, "BattleAudioManager init error:"+stackTrace);
            if(activity != null) {
                activity.shushuTrackExceptionStack("BattleAudioManager_init", stackTrace);
            }
        }
    }

    public static String getCountryCode() {
        return Utils.getCountryCode();
    }

    // 查询产品
    public static void queryProductInfo(String skuListJson) {
        // Expects a JSON array of product ids, for example ["gem_1","gem_2"].
        Utils.myLog("queryProductInfo:"+skuListJson);
        // If the text is not a valid array, the ids read before the failure are kept and the query
        // is still sent with them. Invalid text from the start sends an empty array.
        List<String> skuList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(skuListJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                skuList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] skus = skuList.toArray(new String[skuList.size()]);
        for(int i = 0; i<skus.length; i++){
            Utils.myLog("skuList index:"+ i + "-" + skus[i]);
        }

        // Queries in-app products with the SDK's "inapp" type. The result is always answered with
        // one QueryProductInfoResult event.
        Q1SdkOpenApi.queryProductsAsync(skus, "inapp", new ResultCallback<List<ProductDetail>>() {
            @Override
            public void onResult(List<ProductDetail> details) {
                String jsonList = GsonUtils.toJson(details);
                Utils.myLog("queryProductsAsync result = " + jsonList);
                // With no details the payload is the literal [], so JS always receives a JSON
                // array.
                String emptyResult = String.format(
                        "gm.event.global.emit('NativeCallJavaScript', 'QueryProductInfoResult','%s')",
                        "[]" );

                // The Gson JSON is escaped because it is placed inside a single-quoted JS string
                // literal in the emitted script.
                String script = (details.size()>0) ? String.format(
                        "gm.event.global.emit('NativeCallJavaScript', 'QueryProductInfoResult','%s')",
                        escapeJsString(jsonList) ) : emptyResult;

                evalStringToJs(script);
            }
        });
    }

    // google支付，参数以json传递
    public static void googlePay(String jsonStr) {
        // Builds PayParams from the JSON and starts the SDK payment. The outcome comes back
        // through onPaymentCallback.
        Log.v(TAG, "googlePay:" + jsonStr);
        String money="";
        String gameOrderID = "";
        String signature = "";
        String channelProductID = "";
        String currencyType = "USD";
        int worldID = 0;
        int worldId = 0;
        int role_id = 0;//游戏角色ID
        int goodsID = 0;

        int num = 0;
        int goodsNameId = 0;
        String param = "";
        int price = 0;
        int channelPrice = 0;

        //判断json是否接收了全部的参数
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getInt and getString throw on a missing or mistyped key. Every field after the
            // failing one keeps its default: 0 for ints, "" for strings and "USD" for
            // currencyType. The payment is still sent with those values.
            worldID = jsonObject.getInt("worldID");
            worldId = worldID; //大区序号
            role_id = jsonObject.getInt("roleId");
            goodsID = jsonObject.getInt("goodsID");

            num = jsonObject.getInt("num");
            price = jsonObject.getInt("price");
            channelPrice = jsonObject.getInt("channelPrice");
            goodsNameId = jsonObject.getInt("goodsNameId");
            param = jsonObject.getString("param");
            gameOrderID = jsonObject.getString("gameOrderID");
            signature = jsonObject.getString("signature");
            money = jsonObject.getString("money");

            channelProductID = jsonObject.getString("channelProductID");
            currencyType = jsonObject.getString("currencyType");
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.myLog("googlePay jsonStr 参数格式错误");
        }

        // Packs product fields into one star-separated item. For example goodsID 1001,
        // channelPrice 499, num 1, goodsNameId 20 and channelProductID pack_a give
        // 1001*499*1*20*pack_a.
        String item_id = goodsID+"*"+ channelPrice +"*"+ num +"*"+ goodsNameId +"*"+ channelProductID;
        try {
            // URLEncoder leaves letters, digits and * - _ . unchanged, so the example above passes
            // through as is. Spaces become + and other characters become %XX.
            item_id = URLEncoder.encode(item_id,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Utils.myLog("googlePay currencyType:"+currencyType);

        PayParams params = new PayParams();
        params.serverId = worldId;
        params.userId = mUserId;
        params.money = money;
        params.orderItem = item_id;
        params.orderNo = gameOrderID;
        params.orderSign = signature;
        params.roleId = Integer.toString(role_id);
        //ISO 4217
        params.currencyType = currencyType;
        params.developerPayload = param;
        try {
            // Exceptions from the SDK call are swallowed here. JS learns of failures only through
            // onPaymentCallback.
            Q1SdkOpenApi.googlePay(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * duration is passed straight to Toast.makeText, so callers should use Toast.LENGTH_SHORT (0)
     * or Toast.LENGTH_LONG (1).
     */
    public static void showToast(String text, int duration) {
        final String toastText = text;
        final int toastDuration = duration;

        AppActivity appActivity = getAppInst();
        if (appActivity == null) return;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appActivity, toastText, toastDuration);
                toast.show();
            }
        });
    }

    private static void evalStringToJs(String script) {
        // An empty script is skipped. Callers use "" to mean that building the JSON failed and
        // nothing should be emitted.
        if(script.equals("")) {
            return;
        }
        Utils.evalStringToJs(script);
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJsString(String text) {
        // Backslashes are doubled before quotes are escaped. The reverse order would double the
        // backslash just added before each quote. Example: a'b\c becomes a\'b\\c.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 设置本地值
     */
    public static void saveLocalValue(String key, String value){
        // Thin static entry point over Utils storage, keyed by plain strings.
        Utils.saveLocalValue(key,value);
    }

    /**
     * 获取本地值
     */
    public static String getLocalValue(String key, String defaultValue){
        // Returns defaultValue when nothing is stored under key, as Utils decides.
        return Utils.getLocalValue(key,defaultValue);
    }

    private static boolean hasLogin(){
        // Login state is derived only from mUserId being non-empty.
        return !mUserId.equals("");
    }


    private static void updateSdkUserId(String loginInfo){
        try{
            // Runs only when the id actually changes. Repeated logins with the same id do not push
            // it to the trackers or crash reporter again.
            if(!mUserId.equals(loginInfo)){
                mUserId = loginInfo;

                // 绑定用户ID
                Q1DataTrack.setUserID(mUserId);
                ThinkingDataTrack.setUserID(mUserId);
                AIHelper.setUserID(mUserId);
                AppActivity appActivity = AppActivity.getAppInst();
                if(appActivity != null) {
                    Context context = AppActivity.getAppContext();
                    if(context != null && mUserId != null) {
                        try{
                            // Crash-report user data is written only for a non-empty id, so
                            // switching to "" leaves the previous UserId there.
                            if(!mUserId.equals("")){
                                BuglyHelper.putUserData(context, "UserId", mUserId);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Advertising-attribution event forwarding. eventKeyValue is passed through unparsed.
     */
    public static void advertisePayTrack(String eventKeyValue) {
        AdvertiseTrack.advertisePayTrack(eventKeyValue);
    }

    public static void advertiseEventTrack(String eventKeyValue){
        AdvertiseTrack.advertiseEventTrack(eventKeyValue);
    }

    /**
     * Adjust event by name only. Use adjustTrackEventData for events that carry JSON data.
     */
    public static void adjustTrackEvent(String eventName) {
        AdjustDataTrack.trackEvent(eventName);
    }

    public static void adjustTrackEventData(String eventName, String jsonData) {
        AdjustDataTrack.trackEventJsonData(eventName, jsonData);
    }

    /**
     * The track* methods below forward JSON strings to Q1DataTrack unchanged. Parsing and
     * validation happen there.
     */
    public static void trackCreateRole(final String jsonParamStr) {
        Q1DataTrack.createRole(jsonParamStr);
    }

    public static void trackRoleLogin(final String jsonParamStr) {
        Q1DataTrack.roleLogin(jsonParamStr);
    }

    public static void trackLevelUp(final String jsonParamStr) {
        Q1DataTrack.levelUp(jsonParamStr);
    }

    public static void trackUserEvent(final String jsonParamStr) {
        Q1DataTrack.userEvent(jsonParamStr);
    }

    public static void trackSdkLogin(final String jsonParamStr) {
        Q1DataTrack.sdkLogin(jsonParamStr);
    }

    public static void trackStartEvent(final String jsonParamStr) {
        Q1DataTrack.startEvent(jsonParamStr);
    }

    public static void trackUserLogin(final String jsonParamStr) {
        Q1DataTrack.userLogin(jsonParamStr);
    }

    public static void trackSelectServer(final String jsonParamStr) {
        Q1DataTrack.selectServer(jsonParamStr);
    }

    /**
     * The update begin, end and error events only log and forward. They keep no state in this
     * class.
     */
    public static void trackUpdateBegin() {
        Log.d(TAG, "trackUpdateBegin");
        Q1DataTrack.updateBegin();
    }

    public static void trackUpdateEnd(){
        Log.d(TAG, "trackUpdateEnd");
        Q1DataTrack.updateEnd();
    }

    public static void trackUpdateError(final String stack) {
        Log.d(TAG, "trackUpdateError");
        Q1DataTrack.updateError(stack);
    }

    /**
     * The shushu* methods below forward to ThinkingDataTrack. Numeric profile values are passed as
     * strings and converted there.
     */
    public static void shushuLevelUp(int level) {
        ThinkingDataTrack.levelUp(level);
    }

    public static void shushuCreateRole(final String name) {
        ThinkingDataTrack.createRole(name);
    }

    public static void shushuCreateRoleWithTaAccountId(final String taAccountId) {
        ThinkingDataTrack.createRoleWithTaAccountId(taAccountId);
    }

    public static void shushuProfileIncrement(final String propertyName, final String value) {
        ThinkingDataTrack.profileIncrement(propertyName, value);
    }

    public static void shushuProfileSet(final String jsonUserProperties) {
        ThinkingDataTrack.profileSet(jsonUserProperties);
    }

    public static void shushuProfileSetBoolean(final String name, boolean value) {
        ThinkingDataTrack.profileSetBoolean(name, value);
    }

    public static void shushuProfileSetDouble(final String name, final String value) {
        ThinkingDataTrack.profileSetDouble(name, value);
    }

    public static void shushuProfileSetLong(final String name, final String value) {
        ThinkingDataTrack.profileSetLong(name, value);
    }

    public static void shushuProfileSetOnceBoolean(final String name, boolean value) {
        ThinkingDataTrack.profileSetOnceBoolean(name, value);
    }

    public static void shushuProfileSetOnceDouble(final String name, final String value) {
        ThinkingDataTrack.profileSetOnceDouble(name, value);
    }

    public static void shushuProfileSetOnceLong(final String name, final String value) {
        ThinkingDataTrack.profileSetOnceLong(name, value);
    }

    public static void shushuProfileSetOnceString(final String name, final String value) {
        ThinkingDataTrack.profileSetOnceString(name, value);
    }

    public static void shushuProfileSetString(final String name, final String value) {
        ThinkingDataTrack.profileSetString(name, value);
    }

    public static void shushuRoleLogin(final String jsonRoleProperties) {
        ThinkingDataTrack.roleLogin(jsonRoleProperties);
    }

    public static void shushuRoleLoginWithTaAccountId(final String taAccountId) {
        ThinkingDataTrack.roleLoginWithTaAccountId(taAccountId);
    }

    public static void shushuUpdateName(final String name) {
        ThinkingDataTrack.updateName(name);
    }

    public static void shushuUpdateTotalRevenue(final String totalRevenue) {
        ThinkingDataTrack.updateTotalRevenue(totalRevenue);
    }

    public static void shushuVipLevelUp(int vipLevel) {
        ThinkingDataTrack.vipLevelUp(vipLevel);
    }

    public static void shushupProfileSetOnce(final String jsonUserProperties) {
        ThinkingDataTrack.profileSetOnce(jsonUserProperties);
    }

    /**
     * Sends the event at once on the caller's thread, unlike the delayed variants below.
     */
    public static void shushuTrack(final String eventName, final String jsonEventProperties) {
        ThinkingDataTrack.track(eventName, jsonEventProperties);
    }

    /**
     * Schedules the event on the activity's pool rather than sending it inline. It does nothing
     * when no activity is registered, so early start-stage events are dropped until MyGlobalObject
     * holds the activity.
     */
    public static void shushuDelayTrack(final String eventName, final String jsonEventProperties) {
        AppActivity activity = getAppInst();
        if(activity == null) return;
        try{
            // Each call schedules 5 ms later than the previous one. Delays only grow, so events
            // run in call order even though the pool has several threads.
            activity.curDelayMs += 5;
            activity.scheduler.schedule(()-> {
                try{
                    ThinkingDataTrack.track(eventName, jsonEventProperties);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }, activity.curDelayMs, TimeUnit.MILLISECONDS);
        } catch(Exception e) {
            // schedule can throw, for example RejectedExecutionException if the pool no longer
            // accepts tasks. The failure is then reported immediately with its stack cut to 1000
            // characters.
            try{
                String stackTrace = Utils.getExceptionStackTrace(e);
                stackTrace = Utils.cutString(stackTrace, 1000);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stack", stackTrace);
                ThinkingDataTrack.track("shushuDelayTrack_java_error", jsonObject.toString());
            }catch (JSONException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Same idea as shushuDelayTrack, but it creates a new Timer thread per call and advances the
     * shared offset by 2. The two methods interleave on the same curDelayMs.
     */
    public static void shushuDelayTrack2(final String eventName, final String jsonEventProperties) {
        AppActivity activity = getAppInst();
        if(activity == null) return;
        try{
            activity.curDelayMs += 2;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    ThinkingDataTrack.track(eventName, jsonEventProperties);
                    // Cancelling after the single run ends the Timer's thread, so each call's
                    // thread is released.
                    timer.cancel();//停止定时器
                }
            }, activity.curDelayMs);
        } catch(Exception e) {
            try{
                String stackTrace = Utils.getExceptionStackTrace(e);
                stackTrace = Utils.cutString(stackTrace, 1000);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stack", stackTrace);
                ThinkingDataTrack.track("shushuDelayTrack_java_error", jsonObject.toString());
            }catch (JSONException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Super properties are attached by the tracker to every later event. setAppLaunchTimes and
     * setShushuUniqueId use this.
     */
    public static void shushuRegisterSuperProperties(final String jsonEventProperties) {
        ThinkingDataTrack.registerSuperProperties(jsonEventProperties);
    }

    public static void shushuClearSuperProperties(){
        ThinkingDataTrack.clearSuperProperties();
    }

    /**
     * 获取设备型号
     * @return String 设备型号
     */
    public static String getDeviceModel() {
        // Build.MODEL, the device model string from the platform.
        String deviceModel = Build.MODEL;
        return deviceModel;
    }

    /**
     * 获取设备类型
     * @return String 设备类型
     */
    public static String getDeviceType() {
        return "Mobile";
    }

    /**
     * 获取操作系统
     * @return String 设备操作系统
     */
    public static String getOpSys() {
        return "Android";
    }

    /**
     * 获取操作系统版本号
     * @return String 设备操作系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 不获取androidid，固定返回空字符串
     * @return String 空字符串
     */
    public static String getAndroidId() {
        // Always returns "" on purpose, so callers must not rely on this as an identifier.
        return "";
    }


    /**
     * 将数组的方法提取出来放到公用的方法
     * @param openInfo
     * @return
     */
    private static String[] getUserTypeList(String openInfo)
    {
        // Returns an empty array when openInfo is not JSON or lacks "usertypelist". Otherwise the
        // list is split on commas. Example: "1,2" gives ["1","2"]. An empty value gives [""].
        String[] loginTypeList = new String[0];
        try {
            JSONObject openinfoObj = new JSONObject(openInfo);
            String userTypeList = openinfoObj.getString("usertypelist");
            loginTypeList = userTypeList.split(",");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginTypeList;
    }

    /**
     * 获取apk的版本号 currentVersionCode
     * @return int  apk版本号
     */
    public static synchronized int getVersionCode() {
        // Returns 1 both when no activity is registered and when the package lookup throws, so 1
        // cannot be told apart from a real version code of 1.
        Log.d(TAG, "getVersionCode()");
        AppActivity activity = AppActivity.getAppInst();
        if (activity == null) return 1;

        try {
            Context ctx = activity;
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取apk的版本名 versionName
     * @return string  apk版本名
     */
    public static synchronized String getVersionName() {
        // Returns "" when there is no activity or the lookup fails.
        Log.d(TAG, "getVersionName()");
        AppActivity activity = AppActivity.getAppInst();
        if (activity == null) return "";

        try {
            Context ctx = activity;
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 当前语言
    public static String getLanguage() {
        Log.d(TAG, "getLanguage()");
        Locale locale;
        // From API 24 the first entry of the user's locale list is used. Earlier versions use the
        // single default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // Gives values like en-US. A locale with no country gives en-, with a trailing dash.
        String language = locale.getLanguage()+"-"+locale.getCountry();

        Log.d(TAG, language);

        return language;
    }

    public static String getAppId() {
        Log.d(TAG, "getAppId");
        // Read from the Q1 platform configuration loaded at SDK init.
        String appId = Q1PlatformSDK.getConfiguration().getAppId();
        return appId;
    }

    public static String getPid() {
        Log.d(TAG, "getPid");
        // The numeric pid is returned as a decimal string.
        return Integer.toString(Q1PlatformSDK.getConfiguration().getPid());
    }

    /**
     * 安装apk
     * @param apkFullPathName string  apk文件的全路径名
     * @return string  成功 "0", 文件不存在 "2", 异常 "3"
     */
    public static String installApk(String apkFullPathName) {
        // Returns "2" when the file is missing, "0" after the install intent is started, and "3"
        // on any exception. A null activity throws inside the try, so it also returns "3".
        try{
            AppActivity activity = AppActivity.getAppInst();
            File file = new File(apkFullPathName);
            if(!file.exists()){
                return "2"; //安装包文件不存在
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG, "版本大于 N，开始使用 fileProvider 进行安装");
                String packageName = activity.getApplicationContext().getPackageName();
                // The authority must match a FileProvider declared in the manifest as package name
                // plus ".fileprovider". Otherwise getUriForFile throws and the method returns "3".
                Uri contentUri = FileProvider.getUriForFile(activity,packageName + ".fileprovider", file);
                activity.grantUriPermission(activity.getApplicationContext().getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }else{
                Log.d(TAG, "版本小于 N， 进行安装");
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            return "3"; //安装过程抛异常啦
        }
        return "0";
    }

    /**
     * Returns "0" when some app can handle the VIEW intent for url and "2" when none can. The app
     * is not started in the second case.
     */
    public static String jumpToMarket(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        AppActivity activity = AppActivity.getAppInst();
        // resolveActivity checks that a handler exists before starting, which avoids
        // ActivityNotFoundException.
        if(intent.resolveActivity(activity.getPackageManager()) != null){//是否存在跳转的页面
            activity.startActivity(intent);
            return "0";
        }
        return "2";
    }


    /**
     * 获取app的包名
     *
     * @return 包名
     */
    public static String getAppPackageName() {
        // Returns "" when no context is available or the lookup throws.
        String packageName = "";
        try {
            Context context = getAppContext();
            if(context != null) {
                packageName = context.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.myLog("包名："+packageName);
        return packageName;
    }


    /**
     * 获取AppName
     */
    public static synchronized String getAppName() {
        Log.d(TAG, "getAppName()");

        AppActivity activity = AppActivity.getAppInst();
        if (activity == null) return "";

        try {
            final PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int labelRes = 0;
            // labelRes is 0 when the label is a literal string rather than a resource.
            // getString(0) then throws, and the method returns "".
            labelRes = info.applicationInfo.labelRes;
            return activity.getResources().getString(labelRes);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getNetworkStateName() {
        AppActivity activity = getAppInst();
        if(activity == null) return "";

        // Returns "" without an activity. Otherwise NetUtils derives the name.
        return NetUtils.getNetworkStateName(activity);
    }

    public static int getSdkVersion() {
        int SdkVersion =  Build.VERSION.SDK_INT;
        return SdkVersion;
    }

    /**
     * Unchecked cast of the object MyGlobalObject holds. Callers throughout treat null as meaning
     * no live activity.
     */
    public static AppActivity getAppInst() {
        return (AppActivity) MyGlobalObject.getActivity();
    }

    /**
     * Returns the application context, which outlives the activity, or null when there is no
     * activity.
     */
    public static Context getAppContext() {
        try {
            AppActivity activity = AppActivity.getAppInst();
            if(activity != null) {
                return activity.getApplicationContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Device id from the Q1 platform. It is also used as the prefix of the tracker uniqueId and as
     * the advertising UUID.
     */
    public static String getUUID() {
        return Q1PlatformSDK.getUuid();
    }

    /**
     * 拷贝指定文字到系统剪切板上
     */
    public static void copyToClipboard(final String text) {
        // Posted to the UI thread. The clip label "Copied Text" is metadata and not part of the
        // copied text.
        final AppActivity activity = getAppInst();
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    /**
     * System.exit runs right after finish is requested, so the process ends without waiting for
     * onDestroy.
     */
    public static void finishApp(){
        AppActivity activity = getAppInst();
        if(activity != null) {
            activity.finish();
            System.exit(0);
        }
    }

    /**
     * ProcessPhoenix restarts the app in a new process. Nothing happens when no activity is
     * registered.
     */
    public static void restartApplication() {
        if(getAppInst() != null) {
            Context context = getAppContext();
            if(context != null) {
                ProcessPhoenix.triggerRebirth(context);
            }
        } else {
            Log.d(TAG, "重启Activity失败");
        }
    }

    /**
     * Posts the file path under form field "file". All spaces are removed from the response,
     * including spaces inside JSON values.
     */
    public static String uploadFile(String url, String filePath){
        Map<String,String> param= new HashMap<>();
        param.put("file", filePath);

        String result = MyHttpUtils.sendPost(url, null,null, param, "UTF-8", "UTF-8");
        result = result.replaceAll(" ","");
        return result;
    }

    //获取包中的配置参数
    public static String getMetaDataByKey(String key)
    {
        // Returns "" without an activity. Bundle.getString returns null when the key is absent
        // from meta-data.
        AppActivity activity = AppActivity.getAppInst();
        if(activity == null) return "";

        String val = "";
        try {
            ApplicationInfo appInfo = activity
                    .getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            val = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Reads an asset file as text. It returns "" when there is no activity or context, or when
     * opening or reading fails.
     */
    public static String getFileJsonStr(String fileName) {
        AppActivity activity = getAppInst();
        if(activity == null) return "";

        try {
            Context CONTENT = getAppContext();
            if(CONTENT != null) {
                InputStreamReader isr = new InputStreamReader(CONTENT.getResources().getAssets().open(fileName));
                BufferedReader buff = new BufferedReader(isr);
                String line = "";
                String result = "";
                // Lines are joined with no separator, so line breaks are dropped.
                while ((line = buff.readLine()) != null) {
                    result += line;
                }
                // Every space is removed, inside values too: {"a": "b c"} becomes {"a":"bc"}.
                return result.replaceAll(" ", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public static String getAppStartTimestamp() {
        return appStartTimestamp+"";
    }

    /**
     * Only reports whether notifications are enabled. It does not ask the user.
     */
    public static boolean askNotificationPermission() {
        AppActivity activity = AppActivity.getAppInst();
        if(activity == null) return false;
        return NotificationsUtils.isNotificationEnabled(activity);
    }

    public static int getLatestLoginPlatform() {
        return Q1SdkOpenApi.getLatestLoginPlatform();
    }

    /**
     * Counts launches up to a cap of 10 and registers the count as the appLaunchTimes super
     * property.
     */
    private void setAppLaunchTimes() {
        try{
            String appLaunchTimes = Utils.getLocalValue("appLaunchTimes", "0");
            int launchTimes = Integer.parseInt(appLaunchTimes);
            launchTimes += 1;
            // Once 10 is stored, the next read gives 11, which is capped to 10 and not saved, so
            // the stored value stays 10. Example: nothing stored reads as "0" and saves "1". A
            // non-numeric stored value throws from parseInt and lands in the outer catch.
            if(launchTimes > 10) {
                launchTimes = 10;
            } else{
                Utils.saveLocalValue("appLaunchTimes", launchTimes+"");
            }

            Log.d(TAG, "启动次数："+launchTimes);
            // 设置启动次数
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appLaunchTimes", launchTimes);
                shushuRegisterSuperProperties(jsonObject.toString());
                shushuTrackAppStartEventStage("setAppLaunchTimes");
            } catch (JSONException e) {
                e.printStackTrace();
                shushuTrackExceptionStack("setAppLaunchTimes_shushuRegisterSuperProperties_error", Utils.getExceptionStackTrace(e));
            }
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("setAppLaunchTimes_error", Utils.getExceptionStackTrace(e));
        }
    }

    /**
     * Registers uuid_millis, for example <uuid>_<currentTimeMillis>, as a super property so each
     * process start gets its own id on every later event.
     */
    private void setShushuUniqueId() {
        try{
            String uuid = AppActivity.getUUID();
            String uniqueId = uuid + "_" + Long.toString(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniqueId", uniqueId);
                shushuRegisterSuperProperties(jsonObject.toString());
                shushuTrackAppStartEventStage("AppActivity_setShushuUniqueId");
            } catch (JSONException e) {
                e.printStackTrace();
                shushuTrackExceptionStack("AppActivity_setShushuUniqueId_shushuRegisterSuperProperties_error", Utils.getExceptionStackTrace(e));
            }
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_setShushuUniqueId_error", Utils.getExceptionStackTrace(e));
        }
    }

    /**
     * Three independent try blocks keep a failure in one SDK from stopping the others. onCreate
     * calls this before addAppLaunchTrack, so on first start these stage events carry no cost_ms.
     */
    private void initQ1Sdk(){
        try{
            final String pkgVer = this.getAppVersionName();
            // mCallback and aihelpDefaultCallback are instance field initializers, so they are
            // already set when onCreate reaches this call.
            Q1SdkHelper.init(this, mCallback, pkgVer);
            shushuTrackAppStartEventStage("AppActivity_Q1SdkHelper_init_end");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            shushuTrackAppStartEventStage("AppActivity_AIHelper_setAihelpCallback_begin");
            // The same callback is set on the helper and passed in the config builder, so both
            // paths see it.
            AIHelper.setAihelpCallback(aihelpDefaultCallback);
            AIHelper.init(this, new AIHelpConfig.Builder().appKey(AppConfig.AIHELPER_APPKEY).appDomain(AppConfig.AIHELPER_APPDOMAIN)
                    .appId(AppConfig.AIHELPER_APPID).aihelpCallback(aihelpDefaultCallback).build());
            shushuTrackAppStartEventStage("AppActivity_AIHelper_setAihelpCallback_end");
        }catch (Exception e){
            String stackTrace = Utils.getExceptionStackTrace(e);
            Log.d(TAG, "AIHelper setAihelpCallback error:"+stackTrace);
            shushuTrackExceptionStack("AppActivity_AIHelper_setAihelpCallback_error", stackTrace);
        }

        try{
            shushuTrackAppStartEventStage("AppActivity_AdvertiseTrack_setUUID_begin");
            // One UUID feeds both the advertising tracker and Adjust, so their events can be
            // matched.
            String uuid = AppActivity.getUUID();
            AdvertiseTrack.setUUID(uuid);
            AdjustDataTrack.setUUID(uuid);
            shushuTrackAppStartEventStage("AppActivity_AdvertiseTrack_setUUID_end");
        }catch (Exception e){
            String stackTrace = Utils.getExceptionStackTrace(e);
            Log.d(TAG, "AdvertiseTrack setUUID error:"+stackTrace);
            shushuTrackExceptionStack("AppActivity_AdvertiseTrack_setUUID_error", stackTrace);
        }
    }

    /**
     * Records the app_start_first launch event and starts the clock used by cost_ms in later
     * start-stage events.
     */
    private void addAppLaunchTrack(){
        shushuTrackAppStartEventStage("AppActivity_addAppLaunchTrack_begin");
        // 原生收到启动app
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("stagename", "app_start_first");
            // 记录app启动的时间戳
            appStartTimestamp = System.currentTimeMillis();
            Log.d(TAG, "startApp timestamp:"+appStartTimestamp);
            shushuTrack("app_launch", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_addAppLaunchTrack_error", Utils.getExceptionStackTrace(e));
        }

        shushuTrackAppStartEventStage("AppActivity_addAppLaunchTrack_end");
    }

    /**
     * Each step has its own try block so a failure is reported without stopping onCreate. onCreate
     * calls this before setAppLaunchTimes, which reads stored values through Utils.
     */
    private void initUtils(){
        try{
            shushuTrackAppStartEventStage("AppActivity_Utils_init_begin");
            Utils.init(getApplicationContext());
            CheckEmulatorUtil.init(getApplicationContext());
            shushuTrackAppStartEventStage("AppActivity_Utils_init_end");
        }catch (Exception e){
            String stackTrace = Utils.getExceptionStackTrace(e);
            Log.d(TAG, "Utils init error:"+stackTrace);
            shushuTrackExceptionStack("AppActivity_Utils_init_error", stackTrace);
        }

        try{
            shushuTrackAppStartEventStage("AppActivity_Utils_keepScreenLongLight_begin");
            // Keeps the screen awake while the activity runs. onDestroy turns it off, but only for
            // the task root.
            Utils.keepScreenLongLight(this, true);
            shushuTrackAppStartEventStage("AppActivity_Utils_keepScreenLongLight_end");
        }catch (Exception e){
            String stackTrace = Utils.getExceptionStackTrace(e);
            Log.d(TAG, "Utils init error:"+stackTrace);
            shushuTrackExceptionStack("AppActivity_Utils_keepScreenLongLight_error", stackTrace);
        }
    }

    /**
     * Forwards each attribution change to ThinkingDataTrack. A null attribution is only logged.
     */
    private void addAdjustAttrChangeCallback() {
        shushuTrackAppStartEventStage("AppActivity_addAdjustAttrChangeCallback_begin");
        try{
            Q1SdkOpenApi.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    if(attribution!= null) {
                        Log.d(TAG, "AdjustAttributionChanged:"+attribution.toString());
                        ThinkingDataTrack.setAdjustAttribution(attribution);
                    }else{
                        Log.d(TAG, "AdjustAttributionChanged attr is null");
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_addAdjustAttrChangeCallback_error", Utils.getExceptionStackTrace(e));
        }

        shushuTrackAppStartEventStage("AppActivity_addAdjustAttrChangeCallback_end");
    }

    /**
     * Every override only calls super. They serve as hooks and add no behavior here.
     */
    AihelpDefaultCallback aihelpDefaultCallback = new AihelpDefaultCallback() {
        @Override
        public void onAIHelpInitialized(boolean result, String error) {
            super.onAIHelpInitialized(result, error);
        }

        @Override
        public void onOperationUnreadChanged(boolean hasUnread) {
            super.onOperationUnreadChanged(hasUnread);
        }

        @Override
        public void onMessageCountArrived(int count) {
            super.onMessageCountArrived(count);
        }

        @Override
        public void onNetworkCheckResult(String msg) {
            super.onNetworkCheckResult(msg);
        }
    };

    /**
     * One-shot read of the current attribution, with the same null handling as the change
     * listener.
     */
    private void reportAdjustAttributionToShushu() {
        shushuTrackAppStartEventStage("AppActivity_getAdjustAttribution_begin");
        try{
            AdjustAttribution attr = Q1SdkOpenApi.getAdjustAttribution();
            if(attr!= null) {
                Log.d(TAG, "getAdjustAttribution:"+attr.toString());
                ThinkingDataTrack.setAdjustAttribution(attr);
            }else{
                Log.d(TAG, "getAdjustAttribution attr is null");
            }
        } catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_getAdjustAttribution_error", Utils.getExceptionStackTrace(e));
        }

        shushuTrackAppStartEventStage("AppActivity_getAdjustAttribution_end");
    }

    /**
     * Adds cost_ms as milliseconds since appStartTimestamp once that is set. The event goes
     * through shushuDelayTrack, so stage events keep their call order.
     */
    private void shushuTrackAppStartEventStage(final String stageName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stagename", stageName);
            if(appStartTimestamp > 0) {
                jsonObject.put("cost_ms", System.currentTimeMillis() - appStartTimestamp);
            }
            shushuDelayTrack("app_start", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent at once, not delayed, with the stack cut to 1000 characters.
     */
    private void shushuTrackExceptionStack(String functionName, String stack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("function_name", functionName);
            jsonObject.put("stack", Utils.cutString(stack, 1000));
            shushuTrack("java_error", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a JS error to the crash reporter and the tracker. It stops after three reports until
     * the next login callback, and skips a message equal to the previous one.
     */
    public static void reportJSError(String location, String message, String stack){
        if(!reportSwitch) return; //限制上报

        String msg = "error---message:" + message + ",stack:" + stack + ",location:" + location;
        msg = Utils.cutString(msg, 1000);
        // Duplicates are checked before counting, so a repeated message does not use up one of the
        // three reports.
        if(scriptErrMsg.equals(msg)){
            return;
        }

        Log.d(TAG, "reportJSError upload successfully!");
        reportJsErrorTimes++;

        // Example: three distinct errors are all sent, the third turns the switch off, and a
        // fourth is dropped at the top of the method.
        if(reportJsErrorTimes>=3){
            reportSwitch = false;
        }

        scriptErrMsg = msg;

        try{
            BuglyHelper.logE("JsError", msg);
            // The new Throwable carries only this Java call stack. The JS details go through the
            // logE call just before it.
            BuglyHelper.reportThrowable(new Throwable());
        }catch (Exception e){
            e.printStackTrace();
        }

        //手机端自己的事件统计
        try{
            JSONObject jsonObject = new JSONObject();
            // Each field is cut to 1000 characters separately for the tracker event, apart from
            // the combined msg above.
            message = Utils.cutString(message, 1000);
            location = Utils.cutString(location, 1000);
            stack = Utils.cutString(stack, 1000);

            jsonObject.put("error_msg", message);
            jsonObject.put("error_location", location);
            jsonObject.put("error_stack", stack);
            shushuTrack("JsError", jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void resetReportJsErrorData() {
        // Both values are restored only when reporting was switched off. Below the limit the count
        // keeps growing across logins.
        if (!reportSwitch) {
            reportSwitch = true;
            reportJsErrorTimes = 0;
        }
    }

    /**
     * Adds a black full-screen view and a centered "splash" drawable over the content view. Both
     * stay until hideSplash.
     */
    private void addSplash() {
        try{
            shushuTrackAppStartEventStage("AppActivity_addsplash_begin");
            // contentViewId is inherited from CocosActivity. The views are added last, so the
            // FrameLayout draws them above its earlier children.
            ViewGroup viewGroup = findViewById(contentViewId);

            blackBgImageView = new ImageView(this);
            blackBgImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            blackBgImageView.setBackgroundColor(Color.BLACK);
            viewGroup.addView(blackBgImageView);

            imageView = new ImageView(this);
            // 设置ImageView的布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            imageView.setLayoutParams(params);
            // 获取drawable目录下的图片资源，并赋值给ImageView
            Resources resources = getApplicationContext().getResources();
            // getIdentifier returns 0 when no drawable named splash exists. getDrawable(0) then
            // throws, which is caught and reported, and the splash stays incomplete.
            Drawable drawable = resources.getDrawable(resources.getIdentifier("splash", "drawable", getApplicationContext().getPackageName()));
            imageView.setImageDrawable(drawable);
            viewGroup.addView(imageView);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "addSplash error");
            shushuTrackExceptionStack("AppActivity_addsplash_error", Utils.getExceptionStackTrace(e));
        }

        shushuTrackAppStartEventStage("AppActivity_addsplash_end");
    }

    /***
     * 判断静态方法是否存在
     * @param className
     * @param method
     * @return
     */
    public static boolean isStaticMethodExsit(String className, String method){
        // True only if the class has a public no-argument method with that name that is static.
        // getMethod finds public methods only, inherited ones included.
        boolean isExsitFlag = false;
        try {
            // Only the ClassNotFoundException and NoSuchMethodException cases are caught. Both
            // leave the flag false.
            Method thisMethod = Class.forName(className).getMethod(method);
            isExsitFlag = Modifier.isStatic(thisMethod.getModifiers());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if(!isExsitFlag){
            Utils.myLog("静态方法是否存在isStaticMethodExsit "+"className:"+className +" method name:"+method + "不存在，请不要调用");
        }

        return isExsitFlag;
    }

    /**
     * Receives SDK login, payment and binding results and turns each into a NativeCallJavaScript
     * event.
     */
    private Callback mCallback = new DefaultCallbackImpl() {

        @Override
        public void onLoginCallback(LoginResult loginResult) {
            // Runs on every login callback, success or failure, so JS error reporting restarts
            // after any login attempt.
            resetReportJsErrorData();

            int result = loginResult.getResult();
            Log.v(TAG, "onLoginCallback:" + loginResult);
            int logintype = loginResult.getLoginType();
            String strCallback="";
            // A success:false payload is prepared first, so any failure in the success branch
            // still leaves a valid LoginResult.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", false);
                strCallback=String.format(
                        "gm.event.global.emit('NativeCallJavaScript', 'LoginResult','%s')",
                        jsonObject.toString() );

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Result 0 means success. Any other code is reported with resultCode and resultMsg.
            if(loginResult.getResult() == 0){
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("stagename", "android_overdsea_sdklogin_succ");
                    shushuTrack("app_launch", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UserInfo userInfo = loginResult.getUserInfo();
                String openInfo = userInfo.getOpenInfo();
                Utils.myLog("openInfo:"+openInfo);
                // Bind flags come from openInfo's usertypelist. Nicknames come from binduserlist
                // further down, which is a separate source.
                String loginTypeList[] = AppActivity.getUserTypeList(openInfo);

                String ssing = userInfo.getSession();
                String facebookName = "";
                String googleName = "";
                String amazonName = "";
                String huaweiName = "";
                String twitterName = "";
                try {
                    JSONObject openinfoObj = new JSONObject(openInfo);

                    // getString throws when binduserlist is missing, so every name stays "". The
                    // string "null" and "" are treated as no list.
                    String binduserlist = openinfoObj.getString("binduserlist");
                    if (binduserlist != null && !binduserlist.equals("null") && !binduserlist.equals("")) {
                        JSONArray jsonArray = new JSONArray(binduserlist);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            try {
                                // A bad entry is skipped without losing the others. usertype 2, 1,
                                // 9, 8 and 20 fill googleName, facebookName, amazonName,
                                // huaweiName and twitterName. A later entry of the same type
                                // overwrites an earlier one.
                                jsonObject = new JSONObject(item);
                                int type = jsonObject.getInt("usertype");
                                String name = jsonObject.getString("nickname");
                                if (type == 2) {
                                    googleName = name;
                                } else if (type == 1) {
                                    facebookName = name;
                                } else if (type == 9) {
                                    amazonName = name;
                                } else if (type == 8) {
                                    huaweiName = name;
                                } else if (type == 20) {
                                    twitterName = name;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace(); // 处理单独每一个点时的异常
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace(); // 处理字符串转JSONArray或创建JSONObject时的异常
                }

                boolean isBindGoogle = false;
                boolean isBindFacebook = false;
                boolean isBindAmazon = false;
                boolean isBindHuawei = false;

                // Codes 1, 2, 9 and 8 set the Facebook, Google, Amazon and Huawei flags. There is
                // no flag for 20. Example: "2,8" sets isBindGoogle and isBindHuawei.
                for (String userType : loginTypeList)
                {
                    if("1".equals(userType)){
                        isBindFacebook = true;
                    }else if("2".equals(userType)){
                        isBindGoogle = true;
                    }else if("9".equals(userType)){
                        isBindAmazon = true;
                    }else if("8".equals(userType)){
                        isBindHuawei = true;
                    }
                }

                String infoStr = userInfo.getUserId();
                // The id is stored before the JSON is built, so the userId field reads the new
                // mUserId.
                updateSdkUserId(infoStr);
                String extraInfo = userInfo.getExtra();
                String isNewUser = userInfo.getIsNewUser();
                Utils.myLog("isNewUser:"+isNewUser);
                String email = "";
                try {
                    JSONObject jsonExtra = new JSONObject(extraInfo);
                    // If extra is not JSON, this throws. The success JSON is then never built and
                    // JS gets success:false, even though updateSdkUserId has already stored the
                    // new user id. A missing "email" leaves email empty.
                    email = jsonExtra.optString("email");

                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId", mUserId);
                        jsonObject.put("success", true);
                        jsonObject.put("session", ssing);
                        jsonObject.put("isBindGoogle",isBindGoogle);
                        jsonObject.put("isBindFacebook",isBindFacebook);
                        jsonObject.put("isBindAmazon",isBindAmazon);
                        jsonObject.put("isBindHuawei",isBindHuawei);
                        jsonObject.put("loginType",logintype);
                        jsonObject.put("facebookName",facebookName);
                        jsonObject.put("googleName",googleName);
                        jsonObject.put("amazonName",amazonName);
                        jsonObject.put("huaweiName",huaweiName);
                        jsonObject.put("twitterName",twitterName);
                        jsonObject.put("isNewUser", isNewUser);
                        Log.d(TAG, "loginResult userId:" + mUserId);
                        // The JSON is escaped because it goes inside a single-quoted JS string
                        // literal.
                        strCallback=String.format(
                                "gm.event.global.emit('NativeCallJavaScript', 'LoginResult','%s')",
                                escapeJsString(jsonObject.toString()) );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("stagename", "android_overdsea_sdklogin_succ_sure");
                        shushuTrack("app_launch", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // In the failure branch, jsonObject is still the object holding success:false, so
                // resultCode and resultMsg are added beside it.
                Utils.myLog("登录失败："+result+", msg: "+ loginResult.getMessage());
                String msg = loginResult.getMessage();
                try {
                    jsonObject.put("resultCode", result);
                    jsonObject.put("resultMsg", msg);
                    Log.d(TAG, "LoginResult:" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                strCallback=String.format(
                        "gm.event.global.emit('NativeCallJavaScript', 'LoginResult','%s')",
                        escapeJsString(jsonObject.toString()) );
            }

            Utils.myLog("loginStr result:" + result);
            // Exactly one LoginResult is emitted per callback.
            AppActivity.evalStringToJs(strCallback);
        }

        // Always emits one RechargeResult. It is success:true only for result 0. Result 6 opens
        // the permission page and any other code shows the SDK message as a toast; both report
        // success:false.
        @Override
        public void onPaymentCallback(PaymentResult payResult) {
            int result = payResult.getResult();
            Utils.myLog("payResult result:"+result);

            String strCallback="";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", false);
                Log.d(TAG, "RechargeResult:" + jsonObject.toString());

                strCallback=String.format(
                        "gm.event.global.emit('NativeCallJavaScript', 'RechargeResult','%s')",
                        jsonObject.toString() );

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(result == 0){
                try {
                    // Reuses the object from the default payload, so this flips its success value.
                    // No other fields are sent.
                    jsonObject.put("success", true);
                    Log.d(TAG, "RechargeResult:" + jsonObject.toString());

                    strCallback=String.format(
                            "gm.event.global.emit('NativeCallJavaScript', 'RechargeResult','%s')",
                            jsonObject.toString() );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(result == 6){
                Q1SdkOpenApi.openGooglePermissionPage();
            }else{
                String msg = payResult.getMessage();
                ToastUtils.showTips(msg);
            }

            AppActivity.evalStringToJs(strCallback);
        }

        // Same bind-list parsing as onLoginCallback, but the result goes to BindAccountResult and
        // mUserId is not changed.
        @Override
        public void onBindingCallback(BindingResult bindingResult) {
            super.onBindingCallback(bindingResult);

            Log.d(TAG, "bindingResult:" + bindingResult);
            int result = bindingResult.getResult();

            String eventName = "BindAccountResult";
            String strCallback= "";
            JSONObject jsonObject = new JSONObject();
            if(result == 0){
                try {

                    UserInfo userInfo = bindingResult.getUserInfo();
                    String isNewUser = userInfo.getIsNewUser();
                    String openInfo = userInfo.getOpenInfo();
                    // Unparseable openInfo gives an empty array, so every isBind flag stays false.
                    String [] loginTypeList = getUserTypeList(openInfo);
                    String fbName = "";
                    String gName = "";
                    String aName = "";
                    String hName = "";
                    String twName = "";
                    try {
                        JSONObject jsonOpenInfo = new JSONObject(openInfo);
                        String binduserlist = jsonOpenInfo.getString("binduserlist");
                        if (binduserlist != null && !binduserlist.equals("null") && !binduserlist.equals("")) {
                            org.json.JSONArray jsonArray = new org.json.JSONArray(binduserlist);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String item = jsonArray.getString(i);
                                try {
                                    JSONObject jsonObject1 = new JSONObject(item);
                                    int type = jsonObject1.getInt("usertype");
                                    String name = jsonObject1.getString("nickname");
                                    if (type == 2) {
                                        gName = name;
                                    } else if (type == 1) {
                                        fbName = name;
                                    } else if (type == 9) {
                                        aName = name;
                                    } else if (type == 8) {
                                        hName = name;
                                    } else if (type == 20) {
                                        twName = name;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace(); // 处理单独每一个点时的异常
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace(); // 处理字符串转JSONArray或创建JSONObject时的异常
                    }

                    boolean isBindGoogle = false;
                    boolean isBindFacebook = false;
                    boolean isBindAmazon = false;
                    boolean isBindHuawei = false;
                    //添加绑定信息
                    for (String userType : loginTypeList)
                    {
                        if("1".equals(userType)){
                            isBindFacebook = true;
                        }else if("2".equals(userType)){
                            isBindGoogle = true;
                        }else if("9".equals(userType)){
                            isBindAmazon = true;
                        }else if("8".equals(userType)){
                            isBindHuawei = true;
                        }
                    }

                    String userId = userInfo.getUserId();
                    String session = userInfo.getSession();

                    jsonObject.put("success", true);
                    jsonObject.put("userId", userId);
                    jsonObject.put("session", session);
                    jsonObject.put("isBindGoogle", isBindGoogle);  //用文件中的usertypelist列表给字段赋值
                    jsonObject.put("isBindFacebook", isBindFacebook);
                    jsonObject.put("isBindAmazon",isBindAmazon);
                    jsonObject.put("isBindHuawei",isBindHuawei);
                    jsonObject.put("facebookName",fbName);
                    jsonObject.put("googleName",gName);
                    jsonObject.put("amazonName",aName);
                    jsonObject.put("huaweiName",hName);
                    jsonObject.put("twitterName",twName);
                    jsonObject.put("isNewUser",isNewUser);
                    Log.d(TAG, eventName + " userId:" + userId);

                    // The event name is also filled in through %s, so it must not contain a single
                    // quote.
                    strCallback=String.format(
                            "gm.event.global.emit('NativeCallJavaScript', '%s','%s')",
                            eventName, escapeJsString(jsonObject.toString()) );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // The SDK message is shown as a toast and also sent to JS as resultMsg.
                ToastUtils.showTips(bindingResult.getMessage());
                String msg = bindingResult.getMessage();
                try {
                    jsonObject.put("success", false);
                    jsonObject.put("resultMsg", msg);
                    Log.d(TAG, eventName + ":" + jsonObject.toString());

                    strCallback=String.format(
                            "gm.event.global.emit('NativeCallJavaScript', '%s','%s')",
                            eventName, escapeJsString(jsonObject.toString()) );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // strCallback stays "" only if a JSONException escaped the builders, and
            // evalStringToJs then sends nothing.
            AppActivity.evalStringToJs(strCallback);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 获取apk的版本名
     *
     * @return string  apk版本名，失败返回空字符串
     */
    public String getAppVersionName() {
        // Instance version of getVersionName. It uses this activity directly, so it works before
        // MyGlobalObject is set.
        try {
            return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The framework handler runs first, then the SDK gets the same arrays.
        Q1SdkHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "生命周期onCreate");
        Log.d(TAG, "inited:"+inited);

        // Registered first so that getAppInst, and the shushuDelayTrack calls in the init steps,
        // find this activity.
        try {
            MyGlobalObject.setActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // inited is static, so SDK and tracker setup runs once per process. A recreated activity
        // skips it but still resets the game flags and rebuilds the splash.
        if(!inited){
            // initQ1Sdk comes first so the SDK is ready when getUUID is read. addAppLaunchTrack
            // then sets the clock that later stages use for cost_ms.
            initQ1Sdk();
            addAppLaunchTrack();
            addBuylyParams();
            setShushuUniqueId();
            shushuTrackAppStartEventStage("AppActivity_onCreate");

            try{
                shushuTrackAppStartEventStage("SDKWrapper_init_begin");
                SDKWrapper.shared().init(this);
                shushuTrackAppStartEventStage("SDKWrapper_init_end");
            }catch (Exception e){
                String stackTrace = Utils.getExceptionStackTrace(e);
                Log.d(TAG, "SDKWrapper init error:"+stackTrace);
                shushuTrackExceptionStack("SDKWrapper_init", stackTrace);
            }

            initUtils();
            setAppLaunchTimes();
            addAdjustAttrChangeCallback();
            registerDeviceInfo();
            shushuTrackAppStartEventStage("MiniGM_init_begin");
            shushuTrackAppStartEventStage("MiniGM_init_end");

            inited = true;
        }

        try{
            shushuTrackAppStartEventStage("AppConfig_gameinit_begin");
            // Every new activity starts with the game not initialized and the splash not ended, so
            // onResume stays quiet until JS calls setGameInit and hideSplash.
            AppConfig.GAME_INIT = false;
            isSplashEnd = false;
            shushuTrackAppStartEventStage("AppConfig_gameinit_end");
        }catch (Exception e){
            String stackTrace = Utils.getExceptionStackTrace(e);
            Log.d(TAG, "AppConfig.GAME_INIT error:"+stackTrace);
            shushuTrackExceptionStack("AppConfig_GAME_INIT", stackTrace);
        }

        shushuTrackAppStartEventStage("AppActivity_super_onCreate_begin");
        super.onCreate(savedInstanceState);
        shushuTrackAppStartEventStage("AppActivity_super_onCreate_end");
        // Runs after super.onCreate so the splash views are added on top of what the engine has
        // placed in the content view.
        addSplash();

        shushuTrackAppStartEventStage("AppActivity_onCreate_end");
    }

    /**
     * Debug-only probe. It logs whether checkShushuDelayTrack exists as a static method and logs
     * the current attribution.
     */
    private void testCode(){
        Log.d(TAG, "checkShushuDelayTrack静态方法是否存在"+isStaticMethodExsit("com.cocos.game.AppActivity","checkShushuDelayTrack"));
        Log.d(TAG, "AdjustAttribution:"+AdjustDataTrack.getAdjustAttribution());
    }

    /**
     * BuglyHelper.init runs before any user data is written. Each later attribute has its own try
     * block so one failure does not skip the rest.
     */
    private void addBuylyParams() {
        shushuTrackAppStartEventStage("AppActivity_addBuyly_begin");
        BuglyHelper.init(getApplicationContext());
        try{
            String distinctId = ThinkingDataTrack.getDistinctId();
            Log.d(TAG, "distinctId:"+distinctId);
            // The distinct id becomes the crash user id only when it is non-empty.
            if(distinctId != null  && !distinctId.equals("")) {
                BuglyHelper.setUserId(getApplicationContext(), distinctId);
                BuglyHelper.putUserData(getApplicationContext(), "DistinctId", distinctId);
                shushuTrackAppStartEventStage("AppActivity_addBuyly_setDistinctId_end");
            }
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_addBuyly_setDistinctId_error", Utils.getExceptionStackTrace(e));
        }

        try{
            String deviceModel = AppActivity.getDeviceModel();
            if(deviceModel != null  && !deviceModel.equals("")) {
                BuglyHelper.setDeviceModel(getApplicationContext(), deviceModel);
                shushuTrackAppStartEventStage("AppActivity_addBuyly_setDeviceModel_end");
            }
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_addBuyly_setDeviceModel_error", Utils.getExceptionStackTrace(e));
        }

        try{
            String versionName = getAppVersionName();
            if(versionName != null  && !versionName.equals("")){
                BuglyHelper.putUserData(getApplicationContext(), "VersionName", versionName);
                shushuTrackAppStartEventStage("AppActivity_addBuyly_setVersionName_end");
            }
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackAppStartEventStage("AppActivity_addBuyly_setVersionName_error");
            shushuTrackExceptionStack("AppActivity_addBuyly_setVersionName_error", Utils.getExceptionStackTrace(e));
        }

        try{
            // getVersionCode finds this activity through getAppInst, since onCreate registered it.
            // It falls back to 1.
            int versionCode = getVersionCode();
            BuglyHelper.putUserData(getApplicationContext(), "VersionCode", versionCode+"");
            shushuTrackAppStartEventStage("AppActivity_addBuyly_setVersionCode_end");
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_addBuyly_setVersionCode_error", Utils.getExceptionStackTrace(e));
        }

        try{
            String bcSdkVersion = getBcSdkVersion();
            if(bcSdkVersion != null && !bcSdkVersion.equals("")) {
                BuglyHelper.putUserData(getApplicationContext(), "Q1SdkVersion", bcSdkVersion);
                shushuTrackAppStartEventStage("AppActivity_addBuyly_setBcSdkVersion_end");
            }
        }catch (Exception e){
            e.printStackTrace();
            shushuTrackExceptionStack("AppActivity_addBuyly_setBcSdkVersion_error", Utils.getExceptionStackTrace(e));
        }

        shushuTrackAppStartEventStage("AppActivity_addBuyly_end");
    }

    /**
     * Set from JS once the game layer is ready. It is one of the two conditions for the
     * ActivityResume event in onResume.
     */
    public static void setGameInit(){
        AppConfig.GAME_INIT = true;
        Utils.myLog("游戏层初始完毕");
    }

    /**
     * Stores the version and adds it to crash-report user data. Null or "" is stored but not
     * reported.
     */
    public static void setGameVersion(String version) {
        Utils.myLog("游戏版本："+ version);
        gameVersion = version;
        Context context = AppActivity.getAppContext();
        if(context != null && gameVersion != null && !gameVersion.equals("")){
            try{
                BuglyHelper.putUserData(context, "GameVersion", gameVersion);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取sdk版本号
     */
    public static String getBcSdkVersion() {
        // Fixed string reported as crash user data under Q1SdkVersion.
        String bcSdkVersion= "2.18.0.2402";
        return bcSdkVersion;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "生命周期onResume");
        // Both SDK wrappers resume after the engine's own onResume.
        super.onResume();
        SDKWrapper.shared().onResume();
        try {
            Q1SdkHelper.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skipped while the game layer or the splash is still starting, so JS gets ActivityResume
        // only after both setGameInit and hideSplash.
        if(AppConfig.GAME_INIT && isSplashEnd){
            AppActivity.evalStringToJs("if(gm){gm.event.global.emit('ActivityResume')}");
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "生命周期onPause");
        // Engine pause runs first, then the SDK wrappers.
        super.onPause();
        SDKWrapper.shared().onPause();
        Q1SdkHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "生命周期onDestroy");
        // Queued through shushuDelayTrack while this activity is still registered.
        shushuTrackAppStartEventStage("AppActivity_onDestroy");
        super.onDestroy();
        // A destroyed activity that is not the task root leaves the SDKs, the screen-awake flag
        // and the global activity reference untouched.
        if (!isTaskRoot()) {
            return;
        }
        Utils.keepScreenLongLight(this, false);
        SDKWrapper.shared().onDestroy();
        Q1SdkHelper.onDestroy();

        clearStaticActiviyQuote("onDestroy");
    }

    /**
     * Resets MyGlobalObject so static entry points no longer reach this activity, then logs the
     * reason given in from.
     */
    private void clearStaticActiviyQuote(String from) {
        try{
            MyGlobalObject.reset();
            Log.d(TAG, "clearStaticActiviyQuote");
            //手机端自己的事件统计
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject();
                jsonObject.put("stagename", "AppActivity_clearStaticActiviyQuote_end");
                jsonObject.put("where",from);
                shushuTrack("app_start", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "生命周期onStart");
        // The SDK wrapper is told before the engine's onStart. The Q1 helper is told after.
        SDKWrapper.shared().onStart();
        super.onStart();
        Q1SdkHelper.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "生命周期onStop");
        super.onStop();
        SDKWrapper.shared().onStop();
        Q1SdkHelper.onStop();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "生命周期onRestart");
        super.onRestart();
        SDKWrapper.shared().onRestart();
        // Uses Q1PlatformSDK directly rather than Q1SdkHelper, unlike the other lifecycle methods.
        Q1PlatformSDK.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        Q1SdkHelper.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The wrapper sees the back press before the default handling, which may finish the
        // activity.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration, state-restore, state-save and low-memory events reach the SDK wrapper
        // before the engine.
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The engine handles the result first, then both SDK layers get the same request and
        // result codes.
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        Q1SdkHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
        // The navigation buttons are hidden again each time focus returns, for example after a
        // dialog closes.
        if (hasFocus) {
            com.cocos.lib.Utils.hideVirtualButton();
        }
    }

    /**
     * Tries to resume the last SDK session. Success emits GetLatestSessionResult with loginType 4.
     * Failure emits success:false and then starts a login on the last used platform. A synchronous
     * exception emits GetLatestSessionErrorResult.
     */
    public static void getLatestSession() {
        try{
            Q1SdkOpenApi.getLatestSession(new SessionCallback() {
                @Override
                public void success(String session) {
                    Log.d(TAG, "getLatestSession success");
                    // currentUser supplies the profile. The session string comes from the callback
                    // argument.
                    UserInfo userInfo = Q1SdkOpenApi.currentUser();
                    Log.d(TAG, "自动登录成功，userInfo: " + userInfo.toString());

                    String strCallback = "";
                    String openInfo = userInfo.getOpenInfo();
                    Utils.myLog("openInfo:"+openInfo);
                    String loginTypeList[] = AppActivity.getUserTypeList(openInfo);
                    String facebookName = "";
                    String googleName = "";
                    String amazonName = "";
                    String huaweiName = "";
                    String twitterName = "";
                    try {

                        JSONObject openinfoObj = new JSONObject(openInfo);
                        String binduserlist = openinfoObj.getString("binduserlist");
                        if (binduserlist != null && !binduserlist.equals("null") && !binduserlist.equals("")) {
                            org.json.JSONArray jsonArray = new org.json.JSONArray(binduserlist);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String item = jsonArray.getString(i);
                                try {
                                    JSONObject jsonObject = new JSONObject(item);
                                    int type = jsonObject.getInt("usertype");
                                    String name = jsonObject.getString("nickname");
                                    if (type == 2) {
                                        googleName = name;
                                    } else if (type == 1) {
                                        facebookName = name;
                                    } else if (type == 9) {
                                        amazonName = name;
                                    } else if (type == 8) {
                                        huaweiName = name;
                                    } else if (type == 20) {
                                        twitterName = name;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace(); // 处理单独每一个点时的异常
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace(); // 处理字符串转JSONArray或创建JSONObject时的异常
                    }

                    boolean isBindGoogle = false;
                    boolean isBindFacebook = false;
                    boolean isBindAmazon = false;
                    boolean isBindHuawei = false;
                    for (String userType : loginTypeList) {
                        if("1".equals(userType)){
                            isBindFacebook = true;
                        }else if("2".equals(userType)){
                            isBindGoogle = true;
                        }else if("9".equals(userType)){
                            isBindAmazon = true;
                        }else if("8".equals(userType)){
                            isBindHuawei = true;
                        }
                    }

                    String uid = userInfo.getUserId();
                    // The user id is stored before the JSON is built, as in onLoginCallback.
                    updateSdkUserId(uid);
                    String isNewUser = userInfo.getIsNewUser();
                    Utils.myLog("isNewUser:"+isNewUser);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId", mUserId);
                        jsonObject.put("success", true);
                        jsonObject.put("session", session);
                        jsonObject.put("isBindGoogle", isBindGoogle);
                        jsonObject.put("isBindFacebook", isBindFacebook);
                        jsonObject.put("isBindAmazon", isBindAmazon);
                        jsonObject.put("isBindHuawei", isBindHuawei);
                        // 通过最近的session登录时固定传4
                        jsonObject.put("loginType", 4);
                        jsonObject.put("facebookName",facebookName);
                        jsonObject.put("googleName",googleName);
                        jsonObject.put("amazonName",amazonName);
                        jsonObject.put("huaweiName",huaweiName);
                        jsonObject.put("twitterName",twitterName);
                        jsonObject.put("isNewUser", isNewUser);
                        Log.d(TAG, "GetLatestSessionResult userId:"+mUserId);
                        strCallback=String.format(
                                "gm.event.global.emit('NativeCallJavaScript', 'GetLatestSessionResult','%s')",
                                escapeJsString(jsonObject.toString()) );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AppActivity.evalStringToJs(strCallback);

                }

                @Override
                public void failure(int code, String errMsg) {
                    Log.d(TAG, "getLatestSession fail:"+errMsg);
                    //手机端自己的事件统计
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // msg carries the SDK's error text. The code argument is only passed on
                        // through the fallback login below.
                        jsonObject.put("success", false);
                        jsonObject.put("msg",errMsg);
                        Log.d(TAG, "GetLatestSessionResult:" + jsonObject.toString());
                        String strCallback=String.format(
                                "gm.event.global.emit('NativeCallJavaScript', 'GetLatestSessionResult','%s')",
                                escapeJsString(jsonObject.toString()) );

                        AppActivity.evalStringToJs(strCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // After the failure event, login falls back to the most recently used
                    // platform, and its result arrives through onLoginCallback.
                    int loginPlatform = Q1SdkOpenApi.getLatestLoginPlatform();
                    Q1SdkOpenApi.loginWithPlatform(loginPlatform);

                }
            });
        }catch (Exception e){
            // Only exceptions thrown while starting the request land here. The callback's own
            // failures go through failure().
            e.printStackTrace();
            Log.d(TAG, "getLatestSession error");
            //手机端自己的事件统计
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_error",true);
                Log.d(TAG, "GetLatestSessionErrorResult:"+jsonObject.toString());
                String strCallback=String.format(
                        "gm.event.global.emit('NativeCallJavaScript', 'GetLatestSessionErrorResult','%s')",
                        jsonObject.toString() );

                AppActivity.evalStringToJs(strCallback);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            AppActivity appActivity=getAppInst();
            if(appActivity!=null) {
                appActivity.shushuTrackAppStartEventStage("AppActivity_getLatestSession_error");
            }
        }
    }

    /***
     * 注册接收设备信息监听
     */
    private void registerDeviceInfo() {
        // Device-info listener setup framed by start-stage events so its cost shows in the start
        // tracking.
        shushuTrackAppStartEventStage("registerDeviceInfo_begin");
        DeviceInfoManager.registerListener();
        shushuTrackAppStartEventStage("registerDeviceInfo_end");
    }

    private void addFirebase() {
        // The token is only logged. Nothing stores it or sends it on here.
        FirebasePushManager.getInstance().getFirebaseToken(new FirebaseTokenListener() {
            @Override
            public void onComplete(String token) {
                Utils.myLog("firebase token:" + token);
            }
        });
    }

    /**
     * Empty body.
     */
    public static void isSupportInstallApk(){

    }

    /**
     * The AI help entry is shown on the UI thread. It does nothing when no activity is registered.
     */
    public static void showRPA(String entryID, String welcomeTip) {
        Utils.myLog("showRPA--entryID:"+entryID+",welcomeTip:"+welcomeTip);
        AppActivity activity = getAppInst();
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {  //在UI线程中调用
            @Override
            public void run() {
                AIHelper.showRPA(entryID, welcomeTip);
            }
        });
    }
}
