/*
 * Bridges the Q1Sdk login interface onto the TwPlatform SDK. Construction checks that the platform
 * class exists and requests the required startup permissions. Only after those are granted does it
 * initialise the platform, with one listener that receives init, login, switch, payment, bind,
 * logout and upgrade events. A login token goes through onSucceed to a server-side third-party
 * login; payment statuses become PaymentResult objects, and bind and switch events go to
 * CallbackMgr. The mInit flag, set by the init callback, gates most public methods, so calls made
 * before initialisation finishes do nothing, except signIn, which reports failure.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.tanwan.mobile.TwPlatform;
import com.tanwan.mobile.haiwai.FaceBookShareControl;
import com.tanwan.mobile.haiwai.TwCallBack;
import com.tanwan.mobile.net.status.TwUserInfo;
import com.tanwan.mobile.permission.PermissionApply;
import com.tanwan.mobile.permission.PermissionCallBack;
import com.tanwan.mobile.utils.ImageUtils;
import com.tanwan.mobile.utils.UtilCom;

public class TwLoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * Optional payment listener for the game. Each pay handler notifies it first when it is
     * non-null, then always reports through CallbackMgr as well.
     */
    private PaymentCallback mPaymentCallback;
    /**
     * Set true only inside the platform's onInitResult callback, whatever its boolean result. It
     * stays false if permissions are refused or if TwPlatform.isAPPinit was already true when the
     * check passed.
     */
    private boolean mInit = false;
    /**
     * True once Class.forName finds the platform class. Unlike mInit, it is set synchronously in
     * the constructor.
     */
    private boolean mSdkFound = false;
    /**
     * Built from the last successful login's token and uid, updated by bind results and cleared by
     * the logout callback.
     */
    private UserInfo mUserInfo;

    /**
     * All platform setup starts here, so creating the instance immediately triggers the permission
     * request and, later, asynchronous initialisation.
     */
    public TwLoginManagerImpl() {
        this.init();
    }

    private void init() {
        try {
            // Throws ClassNotFoundException when the platform library is absent. That skips all
            // setup and lands in the catch below, leaving both flags false.
            Class.forName("com.tanwan.mobile.TwPlatform");
            mSdkFound = true;

            Activity activity = Q1Sdk.sharedInstance().getActivity();

            //初始化Facebook
            TwPlatform.getInstance().twInitFacebook(activity);
            //显示调试
            UtilCom.setIsDebug(Q1Sdk.sharedInstance().isDebug());
            //初始化权限
            PermissionApply.getInstance().initPermission();
            //检查启动必需的权限
            PermissionApply.getInstance().checkStartMustPermission(activity, new PermissionCallBack.PermissionCallBackListener() {
                // Runs after the startup permission check. When permissions are refused, nothing
                // further happens and mInit stays false, so every gated call is ignored.
                public void onPCBResult(boolean checkResult) {
                    //判断是否权限给了
                    if (checkResult) {
                        //判断是否已经初始化过
                        if (!TwPlatform.isAPPinit) {
                            //初始化SDK
                            TwPlatform.getInstance().twInitSDK(Q1Sdk.sharedInstance().getActivity(), new TwCallBack.TwCallBackListener() {
                                //初始化SDK的回调
                                public void onInitResult(boolean b) {
                                    Log.e("Q1SDK", "init b=" + b);
                                    // Set regardless of b, so a failed platform init still enables
                                    // the gated methods.
                                    mInit = true;
                                }

                                //切换账号回调
                                public void onSwitchAccount() {
                                    // Channel type 3 reopens the platform login chooser (passing
                                    // false here, versus true in signIn) before reporting the
                                    // switch. Type 5 only reports it. Any other type logs a
                                    // warning and reports nothing.
                                    int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
                                    if (channelType == 3) {
                                        TwPlatform.getInstance().chooselogin(Q1Sdk.sharedInstance().getActivity(), false);
                                        onSwitch(1003, "TwLoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                        LogUtils.d("TwLoginManagerImpl:init:onSwitchAccount");
                                    } else if (channelType == 5) {
                                        onSwitch(1003, "TwLoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                        LogUtils.d("TwLoginManagerImpl:init:onSwitchAccount");
                                    } else {
                                        LogUtils.w("TwLoginManagerImpl:init:onSwitchAccount, ChannelType is not 3 or 5");
                                    }

                                }

                                //登录回调
                                public void onLoginResult(TwUserInfo userInfo) {
                                    // 拿到uid 和 token 调用登录校验
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                                        // Keeping the token as the refresh token and the uid lets
                                        // a later bind result carry them.
                                        mUserInfo = new UserInfo();
                                        mUserInfo.setRefreshToken(userInfo.getToken());
                                        mUserInfo.setUserId(userInfo.getUid());
                                        LoginParams loginParams = new LoginParams();
                                        loginParams.token = userInfo.getToken();
                                        loginParams.userId = userInfo.getUid();
                                        // The upgrade flag travels as authorizationCode; onSucceed
                                        // turns a value of exactly "1" into the channel type.
                                        loginParams.authorizationCode = userInfo.getUpgrade();

                                        onSucceed(loginParams);
                                        Log.e("Q1SDK", "stringKeyForValue = " + ImageUtils.getStringKeyForValue(Q1Sdk.sharedInstance().getActivity(), "tanwan_account"));
                                        Log.e("Q1SDK", "userInfo uid = " + userInfo.getUid());
                                    }
                                    // 登录失败
                                    else {
                                        Log.e("Q1SDK", "onLoginResult()");
                                        // A null info or an empty token is reported as login
                                        // failure 1002 through onFailed.
                                        onFailed(1002, "TwLoginManagerImpl:init:onLoginResult, userInfo or userInfo.getToken() is null");
                                    }
                                }


                                //支付回调
                                public void onPayResult(int status, String message) {
                                    Log.d("Q1SDK", "result Code = " + status);
                                    // Status is matched exactly, so any code other than -63 or -61
                                    // counts as a failure.
                                    switch (status) {
                                        case -63:
                                            // 支付成功
                                            Log.d("Q1SDK", "贪玩 支付成功");
                                            onPaySuccess(status, message);
                                            break;
                                        case -61:
                                            // 支付取消
                                            onPayCancel(status, message);
                                            Log.d("Q1SDK", "贪玩 支付取消");
                                            break;
                                        default:
                                            // 支付失败
                                            Log.d("Q1SDK", "贪玩 支付失败");
                                            onPayFail(status, message);
                                            break;
                                    }
                                }

                                public void onBindResult(String s) {
                                    Log.d("Q1SDK", "onBindResult result  = " + s);
                                    // Only the exact string "1" produces a BindingResult with
                                    // result 0. Null, empty or any other value is only logged, and
                                    // no binding callback is sent.
                                    if (!TextUtils.isEmpty(s) && s.equals("1")) {
                                        BindingResult result = new BindingResult();
                                        if (mUserInfo != null) {
                                            mUserInfo.setUserTypeList(s);
                                            result.setUserInfo(mUserInfo);
                                        } else {
                                            // When no login has been recorded, or logout cleared
                                            // it, a fresh UserInfo carrying only the type list is
                                            // sent instead.
                                            UserInfo ui = new UserInfo();
                                            ui.setUserTypeList(s);
                                            result.setUserInfo(ui);
                                        }
                                        result.setResult(0);
                                        CallbackMgr.getInstance().onBindingResult(result);
                                    }
                                }

                                public void onLogoutResult() {
                                    Log.e("Q1SDK", "onLogoutResult()");
                                    Log.e("Q1SDK", "demo logout");
                                    if (mUserInfo != null) {
                                        // After this, the next bind result builds a fresh UserInfo
                                        // rather than reusing the old login data.
                                        mUserInfo = null;
                                    }
                                }

                                //游戏内部稍后账号升级功能
                                public void onAccountUpgrade(TwUserInfo userInfo) {
                                    // The upgrade event is only logged; nothing is forwarded to
                                    // CallbackMgr.
                                    String uid = userInfo.getUid();
                                    String whitelistLoginFlag = userInfo.getWhiteListFlag();
                                    Log.d("Q1SDK", whitelistLoginFlag + " uid=" + uid);
                                }
                            });
                        }
                    }
                }
            });

            // Tracked as soon as the permission check has been requested, before the platform has
            // started or finished initialising.
            ReportHelper.track("tw_login_init_suc");

        } catch (Exception e) {
            // Any exception in the setup above is swallowed. mSdkFound may already be true if the
            // failure came after Class.forName.
            Log.e("AW", "ignored:" + e.getMessage());

            ReportHelper.track("tw_login_init_fail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results arriving before init are dropped rather than forwarded to the platform.
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    //显示客服界面
    public void showCustomerService(Activity activity) {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().showCustomerService(activity);
    }

    //显示用户中心界面
    public void showUserCenter(Activity activity) {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().showUserCenter(activity);
    }

    @Override
    public void onFailed(int errorCode, String errMsg) {

        LogUtils.d("twLoginManager.signIn onFailed:errorCode=" + errorCode);
        // Shared failure path for both signIn checks and the login callback. It tracks
        // q1_login_fail with the platform tag, message and code, then forwards to CallbackMgr with
        // the fixed values 9 and 20.
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_TW, errMsg, errorCode));
        CallbackMgr.getInstance().onLoginFailed(errorCode, errMsg, 9, 20);
    }

    public void onPause(Activity activity) {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().twOnPause(activity);
    }

    public void onDestroy(Activity activity) {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().twOnDestroy(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //将请求的返回结果返回SDK
        if (!mSdkFound) {
            return;
        }
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume(Activity activity) {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().twOnResume(activity);
    }


    /**
     * 切换账号
     */
    public void switchAccount() {
        if (!mInit) {
            return;
        }
        Log.e("Q1SDK", "switchAccount()");
        // Delegates to the Activity overload using the Q1Sdk activity; both overloads check mInit.
        switchAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchTouristsAccount() {
        if (!mInit) {
            return;
        }
        // Login type 9 is stored on Q1Sdk before the switch, the same value signIn sets for
        // channel types other than 3.
        int loginType = 9;
        Q1Sdk.sharedInstance().setLoginType(loginType);
        TwPlatform.getInstance().switchTouristsAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchFacebookAccount() {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().switchFacebookAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchGoogleAccount() {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().switchGoogleAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void bindFaceBook() {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().bindFaceBook(Q1Sdk.sharedInstance().getActivity());
    }

    public void bindGoogle() {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().bindGoogle(Q1Sdk.sharedInstance().getActivity());
    }

    public void unBind() {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().unBind(Q1Sdk.sharedInstance().getActivity());
    }

    public void deleteAccount() {
        if (!mInit) {
            return;
        }
        Log.e("Q1SDK", "deleteAccount()");
        TwPlatform.getInstance().deleteAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchAccount(Activity activity) {
        if (!mInit) {
            return;
        }
        TwPlatform.getInstance().switchAccount(activity);
    }

    public void shareLink(Activity activity, String contentUrl, String title, String remark) {
        if (!mInit) {
            return;
        }
        // Sharing goes through the Facebook share control directly, but still only after platform
        // init.
        FaceBookShareControl.getInstance().sharelink(activity, contentUrl, title, remark);
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        // Starting login only opens the platform UI. The outcome arrives later through
        // onLoginResult, which calls onSucceed or onFailed.
        if (!mInit) {
            // Before init, failure 1002 is reported immediately, whereas the other gated methods
            // return silently.
            onFailed(1002, "TwLoginManagerImpl:signIn, TwLoginManagerImpl not init");
            return;
        }
        // If the platform is not yet initialised, nothing is started and login failure is reported.
        if (TwPlatform.isAPPinit) {
            int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
            // Channel 3 shows the login chooser. Every other channel sets login type 9 and starts
            // the platform's game login directly.
            if (channelType == 3) {
                TwPlatform.getInstance().chooselogin(Q1Sdk.sharedInstance().getActivity(), true);
            } else {
                Q1Sdk.sharedInstance().setLoginType(9);
                TwPlatform.getInstance().gameLogin(Q1Sdk.sharedInstance().getActivity());
            }
        } else {
            onFailed(1002, "TwLoginManagerImpl:signIn, TwPlatform not init");
        }
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }
        Log.e("Q1SDK", "signOut()");
        TwPlatform.getInstance().twLogout(Q1Sdk.sharedInstance().getActivity());
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        if (!mInit) {
            // Ignored before init: a callback set too early is never stored, and the pay handlers
            // then report through CallbackMgr only.
            return;
        }
        mPaymentCallback = paymentCallback;
    }

    private void onSwitch(int code, String msg) {
        // Account switch events are forwarded to CallbackMgr with the fixed value 9.
        CallbackMgr.getInstance().onSwitch(code, msg, 9);
    }

    @Override
    public void onSucceed(LoginParams loginParams) {
        // Tracks q1_login_suc, then starts the server login with the app id from metadata, the
        // token and the uid.
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TW));
        LogUtils.d("twLoginManager.signIn onSucceed:" + loginParams.userId);
        int loginType = Q1Sdk.sharedInstance().getConfig().getLoginType();
        // The channel type given to DefaultLoginCallbackImpl defaults to "17". An
        // authorizationCode of exactly "1" replaces it: upgrade flag "1" gives channel "1", while
        // null or "0" keeps "17".
        String channelType = "17";
        String authorizationCode = loginParams.authorizationCode;
        if (!TextUtils.isEmpty(authorizationCode) && authorizationCode.equals("1")){
            channelType = authorizationCode;
        }
        HttpHelper.thirdLogin(MetaUtils.twAppId(), loginParams.token, "17", loginParams.userId, new DefaultLoginCallbackImpl(loginType, channelType), new LoadingListener());
    }

    private void onPayCancel(int code, String msg) {
        // Reached only for status -61. It notifies the game callback's onCancel, then reports pay
        // type 11 with result 2001, the same result code as a failure.
        if (TextUtils.isEmpty(msg)) {
            msg = "User pay cancel";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onCancel();
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(11);
        result.setResult(2001);
        result.setMessage(msg);

        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    private void onPayFail(int code, String msg) {
        // Every status other than -63 and -61 lands here, with an empty message first replaced by
        // the default text. The code is folded into the message: status -50 with message "x" gives
        // "code:-50 msg:x".
        if (TextUtils.isEmpty(msg)) {
            msg = "TanWan pay fail.";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onFailed(2001, "code:" + code + " msg:" + msg);
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(11);
        result.setResult(2001);
        result.setMessage("code:" + code + " msg:" + msg);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }


    private void onPaySuccess(int code, String msg) {
        // Reached only for status -63. It reports result 0 with the platform's message, or with
        // the default text when that message is empty.
        if (TextUtils.isEmpty(msg)) {
            msg = "TanWan pay successful";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onSucceed();
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(11);
        result.setResult(0);
        result.setMessage(msg);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }
}
