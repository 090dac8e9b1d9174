/*
 * Bridges the Q1Sdk login, payment, binding and lifecycle calls to a third-party SDK reached
 * through the API and PermissionApply singletons. The constructor runs init, which starts SDK
 * initialization only after the startup permissions are granted. init registers one listener whose
 * callbacks turn SDK events into Q1 login, switch, payment and binding results sent to
 * CallbackMgr. mInit gates most public methods, so calls made before init completes return
 * silently, while signIn reports a 1002 failure instead. mUserInfo holds the session of the last
 * successful login and is cleared on logout. mPaymentCallback is an optional extra receiver for
 * payment outcomes.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.happyhour.mobilesdk.API;
import com.happyhour.mobilesdk.haiwai.HhCallBack;
import com.happyhour.mobilesdk.net.status.TwUserInfo;
import com.happyhour.mobilesdk.permission.PermissionApply;
import com.happyhour.mobilesdk.permission.PermissionCallBack;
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

/**
 * Acts both as the LoginManager that callers use and as the LoginCallback that receives its own
 * SDK login results, which the listener routes to onSucceed and onFailed.
 */
public class TwV3LoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * Becomes true through onInitResult or from API.isAPPinit at the end of init; lifecycle,
     * share, UI, payment-callback, sign-in and sign-out calls check it.
     */
    private boolean mInit = false;
    /**
     * True once the SDK class has loaded; only onRequestPermissionsResult checks it.
     */
    private boolean mSdkFound = false;
    private PaymentCallback mPaymentCallback;
    private UserInfo mUserInfo;

    public TwV3LoginManagerImpl() {
        init();
    }

    private void init() {
        try {
            // Class.forName throws ClassNotFoundException when the SDK is absent, which jumps to
            // the catch block, leaves both flags false and reports tw_v3_login_init_fail.
            Class.forName("com.happyhour.mobilesdk.API");
            mSdkFound = true;

            // Captured once and reused later by onSwitchAccount, whereas the hhInitSDK call reads
            // the current activity again.
            final Activity activity = Q1Sdk.sharedInstance().getActivity();

            API.getInstance().hhInitFacebook(activity);
            PermissionApply.getInstance().initPermission();

            // SDK initialization is deferred into this callback, so it runs only when the start
            // permissions are granted; if they are denied, hhInitSDK is never called from here.
            PermissionApply.getInstance().checkStartMustPermission(activity, new PermissionCallBack.PermissionCallBackListener() {
                @Override
                public void onPCBResult(boolean isGranted) {
                    //权限获取成功后初始化SDK。
                    if (isGranted) {
                        // Skips hhInitSDK when the SDK already reports itself initialized, so the
                        // listener is not registered again.
                        if (!API.getInstance().isAPPinit) {
                            API.getInstance().hhInitSDK(Q1Sdk.sharedInstance().getActivity(), new HhCallBack.HhCallBackListener() {
                                @Override
                                public void onInitResult(boolean b) {
                                    LogUtils.d("TwV3LoginManagerImpl:init:onInitResult, init b=" + b);
                                    // Set regardless of b, so a reported init failure still
                                    // unlocks the gated methods.
                                    mInit = true;
                                }

                                @Override
                                public void onSwitchAccount() {
                                    LogUtils.d("TwV3LoginManagerImpl:init:onSwitchAccount");
                                    // Only channel type 7 acts on a switch request: it reopens the
                                    // SDK login chooser and reports code 1003 to CallbackMgr
                                    // through onSwitch; other channels only log a warning.
                                    if (Q1Sdk.sharedInstance().getConfig().getChannelType() == 7) {
                                        API.getInstance().chooselogin(activity, false);
                                        onSwitch(1003, "TwV3LoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                        LogUtils.d("TwV3LoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                    } else {
                                        LogUtils.w("TwV3LoginManagerImpl:init:onSwitchAccount, ChannelType is not 7");
                                    }
                                }

                                @Override
                                public void onLoginResult(TwUserInfo twUserInfo) {
                                    LogUtils.d("TwV3LoginManagerImpl:init:onLoginResult");
                                    // A null user or an empty token is treated as a failed login
                                    // with code 1002; otherwise the token and uid become both the
                                    // cached session and the params for the backend login.
                                    if (twUserInfo == null || TextUtils.isEmpty(twUserInfo.getToken())) {
                                        LogUtils.d("TwV3LoginManagerImpl:init:onLoginResult, userInfo or token is null");
                                        onFailed(1002, "TwV3LoginManagerImpl:init:onLoginResult, userInfo or userInfo.getToken() is null");
                                    } else {
                                        mUserInfo = new UserInfo();
                                        mUserInfo.setSession(twUserInfo.getToken());
                                        mUserInfo.setUserId(twUserInfo.getUid());
                                        LoginParams loginParams = new LoginParams();
                                        loginParams.token = twUserInfo.getToken();
                                        loginParams.userId = twUserInfo.getUid();
                                        // The upgrade value is carried as authorizationCode, which
                                        // onSucceed uses to choose the user type.
                                        loginParams.authorizationCode = twUserInfo.getUpgrade();
                                        onSucceed(loginParams);
                                        LogUtils.d("TwV3LoginManagerImpl:init:onLoginResult, uid = " + twUserInfo.getUid());
                                    }
                                }

                                @Override
                                public void onLogoutResult() {
                                    LogUtils.d("TwV3LoginManagerImpl:init:onLogoutResult");
                                    // Only clears the cached session; no logout event is forwarded
                                    // to CallbackMgr here.
                                    if (mUserInfo != null) {
                                        mUserInfo = null;
                                    }
                                }

                                @Override
                                public void onPayResult(int i, String s) {
                                    Log.d("Q1SDK", "result Code = " + i);
                                    // -63 goes to onPaySuccess and -61 to onPayCancel; every other
                                    // code falls to the default failure branch, and the default
                                    // label's place before case -61 does not change which case
                                    // matches.
                                    switch (i) {
                                        case -63:
                                            Log.d("Q1SDK", "贪玩 支付成功");
                                            onPaySuccess(i, s);
                                            break;
                                        default:
                                            Log.d("Q1SDK", "贪玩 支付失败");
                                            onPayFail(i, s);
                                            break;
                                        case -61:
                                            onPayCancel(i, s);
                                            Log.d("Q1SDK", "贪玩 支付取消");
                                            break;

                                    }
                                }

                                @Override
                                public void onAccountUpgrade(TwUserInfo twUserInfo) {
                                    twUserInfo.getUid();//账号
                                    twUserInfo.getToken();
                                    //白名单状态
                                    LogUtils.d("TwV3LoginManagerImpl:init:onAccountUpgrade, " + twUserInfo.getWhiteListFlag()
                                            + " uid = " + twUserInfo.getUid());
                                }

                                @Override
                                public void onBindResult(String s) {
                                    LogUtils.d("TwV3LoginManagerImpl:init:onBindResult , result  = " + s);
                                    // Only the exact string "1" counts as a successful bind; any
                                    // other result, including empty or null, sends no binding
                                    // callback.
                                    if (!TextUtils.isEmpty(s) && s.equals("1")) {
                                        //绑定成功。
                                        BindingResult bindingResult = new BindingResult();
                                        // Reuses the cached logged-in user when there is one, so
                                        // the binding result carries its session and id; otherwise
                                        // a bare UserInfo holding only the type list is sent.
                                        if (mUserInfo != null) {
                                            mUserInfo.setUserTypeList(s);
                                            bindingResult.setUserInfo(mUserInfo);
                                        } else {
                                            UserInfo userInfo = new UserInfo();
                                            userInfo.setUserTypeList(s);
                                            bindingResult.setUserInfo(userInfo);
                                        }
                                        bindingResult.setResult(0);
                                        CallbackMgr.getInstance().onBindingResult(bindingResult);
                                    }
                                }

                            });
                        }
                    }
                }
            });

            // Reported once the setup calls return without throwing; it does not wait for
            // onInitResult.
            ReportHelper.track("tw_v3_login_init_suc");

            API.getInstance().openRealNameFloatView(true);
            // Reflects the SDK's init state at this moment; a later onInitResult still sets mInit
            // to true.
            mInit = API.getInstance().isAPPinit;
        } catch (Exception e) {
            LogUtils.w("TwV3LoginManagerImpl:init , ignored msg:" + e.getMessage());
            ReportHelper.track("tw_v3_login_init_fail");
        }
    }

    /**
     * Cancellation notifies the optional mPaymentCallback first, then CallbackMgr with pay type 13
     * and result 2001, the same result value the failure path sends.
     */
    private void onPayCancel(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "User pay cancel";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onCancel();
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(13);
        result.setResult(2001);
        result.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    /**
     * The failure text is prefixed with the SDK code for both receivers; for example, code -5 with
     * message "timeout" becomes "code:-5 msg:timeout".
     */
    private void onPayFail(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "TanWan V3 pay fail.";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onFailed(2001, "code:" + code + " msg:" + message);
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(13);
        result.setResult(2001);
        result.setMessage("code:" + code + " msg:" + message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }


    /**
     * Success sends result 0 with pay type 13, and an empty SDK message is replaced by a default
     * text.
     */
    private void onPaySuccess(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "TanWan V3 pay successful";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onSucceed();
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(13);
        result.setResult(0);
        result.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    /**
     * Tags the switch with 12, the same value signIn stores as the login type.
     */
    private void onSwitch(int errorCode, String errorMsg) {
        CallbackMgr.getInstance().onSwitch(errorCode, errorMsg, 12);
    }

    /**
     * The lifecycle hooks reach the SDK only after mInit is set; calls made earlier are dropped,
     * not queued.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnDestroy(activity);
    }

    /**
     * Reached both from SDK callbacks and from signIn's own checks; it tracks q1_login_fail with
     * the message and code, then informs CallbackMgr with the values 12 and 23.
     */
    @Override
    public void onFailed(int errorCode, String errorMsg) {
        LogUtils.d("TwV3LoginManagerImpl:onFailed, errorCode = " + errorCode);
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_TW_V3, errorMsg, errorCode));
        CallbackMgr.getInstance().onLoginFailed(errorCode, errorMsg,
                12, 23);
    }

    public void onPause(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnPause(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Gated on mSdkFound rather than mInit, so permission results are forwarded even before
        // SDK init has run.
        if (!mSdkFound) {
            return;
        }
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void onResume(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnResume(activity);
    }

    /**
     * Runs the backend third-party login with the SDK token and uid and the app id from MetaUtils;
     * DefaultLoginCallbackImpl receives the configured login type and the chosen user type.
     */
    @Override
    public void onSucceed(LoginParams params) {
        ReportHelper.track("q1_login_suc",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TW_V3)
        );
        LogUtils.d("TwV3LoginManagerImpl:onSucceed, userId = " + params.userId);
        int loginType = Q1Sdk.sharedInstance().getConfig().getLoginType();
        String userType;
        // For example, an upgrade value of "1" gives userType "1", while "0", empty or null gives
        // "21".
        if (!TextUtils.isEmpty(params.authorizationCode) && params.authorizationCode.equals("1")) {
            userType = params.authorizationCode;
        } else {
            userType = "21";
        }
        HttpHelper.thirdLogin(MetaUtils.twV3AppId(), params.token, "21",
                params.userId, new DefaultLoginCallbackImpl(loginType, userType), new LoadingListener());
    }


    /**
     * Ignored before init, so a callback set too early is dropped and must be set again later.
     */
    public void setPaymentCallback(PaymentCallback callback) {
        if (!mInit) {
            return;
        }
        mPaymentCallback = callback;
    }

    public void shareLink(Activity activity, String title, String desc, String imageUrl) {
        if (!mInit) {
            return;
        }
        API.getInstance().sharelink(activity, title, desc, imageUrl);
    }

    public void showCustomerService(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().showCustomerService(activity);
    }

    public void showUserCenter(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().showUserCenter(activity);
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        LogUtils.d("TwV3LoginManagerImpl:signIn, do signIn");
        // Unlike the other gated methods, signIn reports a 1002 failure instead of returning
        // silently, so the caller still receives a login result.
        if (!mInit) {
            onFailed(1002, "TwV3LoginManagerImpl:signIn, TwV3LoginManagerImpl not init");
            return;
        }
        // Needs both the SDK's own init flag and channel type 7; login type 12 is recorded before
        // the SDK login starts, and its result comes back through onLoginResult in the init
        // listener.
        if (API.getInstance().isAPPinit && Q1Sdk.sharedInstance().getConfig().getChannelType() == 7) {
            Q1Sdk.sharedInstance().setLoginType(12);
            LogUtils.d("TwV3LoginManagerImpl:signIn, do API.getInstance().gameLogin()");
            API.getInstance().gameLogin(Q1Sdk.sharedInstance().getActivity());
        } else {
            onFailed(1002, "TwV3LoginManagerImpl:signIn, SDK not ready or ChannelType is not 7");
        }
    }

    @Override
    public void signOut() {
        // mUserInfo is not touched here; it is cleared only when onLogoutResult fires.
        if (!mInit) {
            return;
        }
        LogUtils.d("TwV3LoginManagerImpl:signOut, do API.getInstance().twLogout()");
        API.getInstance().twLogout(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchAccount() {
        if (!mInit) {
            return;
        }
        LogUtils.d("TwV3LoginManagerImpl:switchAccount, do API.getInstance().switchAccount()");
        // Opens the SDK account page instead of calling a switch method directly.
        API.getInstance().launchAccountPage(Q1Sdk.sharedInstance().getActivity());
    }
}
