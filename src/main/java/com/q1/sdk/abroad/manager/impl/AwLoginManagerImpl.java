/*
 * Wraps AwInSDK to provide login, account binding, lifecycle forwarding, review prompts, and ad
 * and game event reports. The constructor registers a LoginListener and initialises AwInSDK, and
 * mInit records whether both succeeded. While mInit is false, the methods that call AwInSDK
 * (except the static initApplication) return early, and signIn reports failure 1002 instead.
 * signIn only starts the AwInSDK login; the result comes back through the listener, which builds
 * LoginParams and hands them to onSucceed. onSucceed then exchanges the token with the backend
 * through HttpHelper.thirdLogin. The latest login or bind result is kept in mDataBean for
 * getThirdUserInfo.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.awin.sdk.AwInSDK;
import com.awin.sdk.bean.AdReportData;
import com.awin.sdk.bean.GameReportData;
import com.awin.sdk.bean.LoginResultBean;
import com.awin.sdk.callback.LoginListener;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.PayExtDataEntity;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.ReviewListener;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AwLoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * True only after listener registration and AwInSDK.init both finish without throwing.
     */
    private boolean mInit = false;
    /**
     * Set by onLoginSuccess and onBindSuccess and cleared on any logout type.
     */
    private LoginResultBean.DataBean mDataBean;

    public AwLoginManagerImpl() {
        init();
    }

    /**
     * Copies each report field into AwInSDK's AdReportData. The token goes through a setter, while
     * the other values are assigned as public fields.
     */
    private AdReportData buildAdReportData(ThirdAdReport thirdAdReport) {
        AdReportData reportData = new AdReportData();
        reportData.action_type = thirdAdReport.getAction_type();
        reportData.ad_data = thirdAdReport.getAd_data();
        reportData.ad_id = thirdAdReport.getAd_id();
        reportData.ad_place = thirdAdReport.getAd_place();
        reportData.ad_platform = thirdAdReport.getAd_platform();
        reportData.ad_time = thirdAdReport.getAd_time();
        reportData.ad_type = thirdAdReport.getAd_type();
        reportData.status = thirdAdReport.getStatus();
        reportData.setToken(thirdAdReport.getToken());
        return reportData;
    }

    private GameReportData buildGameReport(ThirdGameReport thirdGameReport) {
        GameReportData reportData = new GameReportData();
        reportData.ext = thirdGameReport.getExt();
        reportData.level = thirdGameReport.getLevel();
        reportData.nickName = thirdGameReport.getNickName();
        reportData.regTime = thirdGameReport.getRegTime();
        reportData.reportType = thirdGameReport.getReportType();
        reportData.roleId = thirdGameReport.getRoleId();
        reportData.serverId = thirdGameReport.getServerId();
        reportData.time = thirdGameReport.getTime();
        return reportData;
    }

    /**
     * Builds a comma-separated list of bound account types: "2" for Google first, then "1" for
     * Facebook. With both bound it gives "2,1" once the trailing comma is trimmed. With neither
     * bound it returns the empty string, which onSucceed replaces with its default.
     */
    private String getUserTypeList(LoginResultBean.DataBean dataBean){
        String result = "";
        if (dataBean.is_bind_google == 1) {
            result = result + "2" + ",";
        }

        if (dataBean.is_bind_facebook == 1) {
            result = result + "1" + ",";
        }

        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private void init() {
        try {
            // Probing the class first means a build without AwInSDK lands in the catch, leaving
            // mInit false and tracking the failure.
            Class.forName("com.awin.sdk.AwInSDK");
            AwInSDK.getInstance().setLoginListener(new LoginListener() {

                @Override
                public void onLoginSuccess(LoginResultBean.DataBean result) {
                    // A null result is treated as a failed login with code 1002.
                    if (result == null) {
                        onFailed(1002, "AwLoginManagerImpl:init:onLoginSuccess, result is null");
                        return;
                    }
                    mDataBean = result;

                    Log.e("AW", "LoginSuccess:" + result.account);

                    LoginParams loginParams = new LoginParams();
                    loginParams.token = result.token;
                    loginParams.userId = result.account;
                    // The bound-type list travels in authorizationCode so that onSucceed can hand
                    // it to the login callback.
                    loginParams.authorizationCode = getUserTypeList(result);
                    // Stored in a static field of PayExtDataEntity, so the account is shared
                    // process-wide.
                    PayExtDataEntity.account = result.account;

                    onSucceed(loginParams);
                }

                @Override
                public void onLoginFail(String info) {
                    onFailed(1002, "AwLoginManagerImpl:onLoginFail, " + info);
                }

                @Override
                public void onBindSuccess(LoginResultBean.DataBean result) {
                    LogUtils.d("AwLoginManagerImpl:init:onBindSuccess , result  = " + result);
                    mDataBean = result;

                    BindingResult bindingResult = new BindingResult();
                    UserInfo userInfo = new UserInfo();

                    int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
                    // The default user type list depends on channel type: 6 gives "19", and any
                    // other value gives "15".
                    String authorizationCodeDefault = channelType == 6 ?  "19" : "15";//设置默认值

                    userInfo.setUserTypeList(authorizationCodeDefault);

                    // The open-info JSON gets the bound-type list under usertypelist. If
                    // getOpenInfo is not valid JSON, the exception is only printed and the open
                    // info is left as it was, yet the binding is still reported with result 0.
                    try {
                        JSONObject openInfoJson = new JSONObject(userInfo.getOpenInfo());
                        openInfoJson.put("usertypelist", getUserTypeList(result));
                        userInfo.setOpenInfo(openInfoJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    bindingResult.setUserInfo(userInfo);
                    bindingResult.setResult(0);

                    CallbackMgr.getInstance().onBindingResult(bindingResult);
                }

                @Override
                public void onLogout(int type) {
                    LogUtils.d("AwLoginManagerImpl:init:onLogout");
                    // Only logout type 1 on channel type 1 sends a switch callback with 1003;
                    // every logout type clears mDataBean.
                    if (type == 1) {
                        if (Q1Sdk.sharedInstance().getConfig().getChannelType() == 1) {
                            onSwitch(1003, "AwLoginManagerImpl:init:onLogout, do SwitchAccount");
                            LogUtils.d("AwLoginManagerImpl:init:onLogout, do SwitchAccount");
                        } else {
                            LogUtils.w("AwLoginManagerImpl:init:onLogout, ChannelType is not 1");
                        }
                    }
                    mDataBean = null;
                    Log.e("AW", "onLogout:" + type);
                }
            });
            // mInit is set only if this call returns normally. Any exception here or in listener
            // registration is caught, logged and tracked.
            AwInSDK.getInstance().init(Q1Sdk.sharedInstance().getActivity());
            mInit = true;
            ReportHelper.track("aw_login_init_suc");
        } catch (Exception e) {
            Log.e("AW", "ignored:" + e.getMessage());
            ReportHelper.track("aw_login_init_fail");
        }
    }

    /**
     * Static and not guarded by mInit: it calls AwInSDK directly, so the library must be present.
     */
    public static void initApplication(Application app) {
        LogUtils.d("AwLoginManagerImpl:initApplication");
        AwInSDK.getInstance().initApplication(app);
    }

    private void onSwitch(int requestCode, String info) {
        // Forwards to CallbackMgr with the value 7, the same value passed to onLoginFailed and
        // DefaultLoginCallbackImpl.
        CallbackMgr.getInstance().onSwitch(requestCode, info, 7);
    }

    public void adReport(ThirdAdReport thirdAdReport) {
        if (!mInit) return;
        AdReportData data = buildAdReportData(thirdAdReport);
        AwInSDK.getInstance().adReport(data);
    }

    public void bindFaceBook() {
        if (!mInit) return;
        AwInSDK.getInstance().bindPlatform(1);
    }

    public void bindGoogle() {
        if (!mInit) return;
        AwInSDK.getInstance().bindPlatform(2);
    }

    public void enterGameMain() {
        if (!mInit) return;
        AwInSDK.getInstance().enterGameMain();
    }

    public void gameReport(ThirdGameReport thirdGameReport) {
        if (!mInit) return;
        GameReportData data = buildGameReport(thirdGameReport);
        AwInSDK.getInstance().gameReport(data);
    }

    public String getThirdUserInfo() {
        // Returns an empty string when uninitialised or logged out; otherwise returns the JSON of
        // the last login or bind data.
        if (!mInit || mDataBean == null) return "";
        return GsonUtils.toJson(mDataBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) return;
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Like the other lifecycle forwards, this passes the call to AwInSDK only after init succeeded
     * and does nothing otherwise.
     */
    public void onCreate(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onFailed(int requestCode, String info) {
        LogUtils.d("awLoginManager.signIn onFailed:errorCode=" + requestCode);

        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_AW, info, requestCode));
        
        CallbackMgr.getInstance().onLoginFailed(requestCode, info, 7, 18);
    }

    public void onNewIntent(Intent intent) {
        if (!mInit) return;
        AwInSDK.getInstance().onNewIntent(intent);
    }

    public void onPause(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onPause(activity);
    }

    public void onRestart(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onStop(activity);
    }

    @Override
    public void onSucceed(LoginParams loginParams) {
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AW));

        LogUtils.d("awLoginManager.signIn onSucceed:" + loginParams.userId);

        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        String authorizationCodeDefault = channelType == 6 ?  "19" : "15";//设置默认值

        String userTypeList = loginParams.authorizationCode;
        if (TextUtils.isEmpty(userTypeList)) {
            userTypeList = authorizationCodeDefault;
        }

        // Token and user id come from the AwInSDK login result; the app id is read through
        // MetaUtils.awAppId.
        HttpHelper.thirdLogin(MetaUtils.awAppId(),
                loginParams.token,
                authorizationCodeDefault,
                loginParams.userId,
                new DefaultLoginCallbackImpl(7, userTypeList),
                new LoadingListener());
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mInit) return;
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void platformEventReport(String key, Map<String, String> params) {
        if (!mInit) return;
        AwInSDK.getInstance().platformEventReport(key, params);
    }

    public void reviewInit() {
        if (!mInit) return;

        LogUtils.d("AwLoginManagerImpl:reviewInit");
        AwInSDK.getInstance().reviewInit();
    }

    public void reviewStart(Activity activity) {
        if (!mInit) return;

        LogUtils.d("AwLoginManagerImpl:reviewStart");
        AwInSDK.getInstance().reviewStart(activity);
    }

    /**
     * Wraps the caller's listener in AwInSDK's ReviewListener, forwarding both events with a log
     * line. When not initialised, no listener is registered.
     */
    public void setReviewListener(final ReviewListener reviewListener) {
        if (!mInit) return;
        LogUtils.d("AwLoginManagerImpl:setReviewListener");
        AwInSDK.getInstance().setReviewListener(new com.awin.sdk.callback.ReviewListener() {
            @Override
            public void OnComplete() {
                LogUtils.d("AwLoginManagerImpl:setReviewListener, OnComplete");
                reviewListener.OnComplete();
            }

            @Override
            public void onInitSuccess() {
                LogUtils.d("AwLoginManagerImpl:setReviewListener, onInitSuccess");
                reviewListener.onInitSuccess();
            }
        });
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        if (!mInit) {
            onFailed(1002, "AwLoginManagerImpl:signIn, AwLoginManagerImpl not init");
            return;
        }
        AwInSDK.getInstance().startLogin();
    }

    @Override
    public void signOut() {
        if (!mInit) return;
        AwInSDK.getInstance().logout();
    }

    /**
     * Shows AwInSDK's switch-account dialog; nothing is dispatched from here.
     */
    public void switchAccount() {
        if (!mInit) return;
        AwInSDK.getInstance().showSwitchAccountDialog();
    }
}
