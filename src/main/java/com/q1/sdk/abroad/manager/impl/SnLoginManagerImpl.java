/*
 * Connects the app's login interface to the SimpleNative user/payment SDK. The constructor checks
 * that the SDK class can be loaded and takes its user-payment interface. It then runs SDK
 * initialization on a background thread, and `mInit` turns true when that finishes. Lifecycle and
 * sign-out calls are forwarded only after `mInit` is true. `signIn` maps the configured login
 * type, logs in asynchronously, and hands the session token and game account id to the caller. It
 * then fetches the user's linked platforms and sends them with the token to
 * `HttpHelper.thirdLogin`.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.google.gson.Gson;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.simplesdk.base.SimpleCallback;
import com.simplesdk.base.userpayment.LOGIN_TYPE;
import com.simplesdk.base.userpayment.LoginResult;
import com.simplesdk.base.userpayment.PlatformAccountInfo;
import com.simplesdk.base.userpayment.SDKCallback;
import com.simplesdk.base.userpayment.State;
import com.simplesdk.base.userpayment.UserInfoResult;
import com.simplesdk.base.userpayment.UserPaymentInterface;
import com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK;

import java.util.List;

public class SnLoginManagerImpl implements LoginManager {
    public UserPaymentInterface up;
    public boolean mInit;

    /**
     * `mInit` starts false so that pause, resume, sign-in and sign-out calls made before the
     * background initialization ends are ignored or rejected.
     */
    public SnLoginManagerImpl() {
        mInit = false;
        init();
    }

    private void init() {
        try {
            // `Class.forName` throws `ClassNotFoundException` when the SDK is not bundled. The
            // catch below then records a failure event, leaves `up` null and keeps `mInit` false.
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            up = SimpleNativeAndroidSDK.getUserPaymentInterface();
            // Initialization runs on its own thread, so the constructor returns before `sdkInit`
            // has run.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SimpleCallback initCallback = new SimpleCallback() {
                        public void callback(boolean b, String s) {
                            if (b){
                                Log.d("Q1Sdk", "sdk init success ======");
                            }else {
                                Log.d("Q1Sdk", "sdk init failed ======");
                            }
                        }
                    };
                    // The activity is read from the `Q1Sdk` singleton when the thread runs, not
                    // when the object is constructed.
                    SimpleNativeAndroidSDK.sdkInit(Q1Sdk.sharedInstance().getActivity(), initCallback);
                    // The flag and the `sn_login_init_suc` event depend only on `sdkInit`
                    // returning. They do not depend on the boolean later passed to `initCallback`.
                    mInit = true;
                    Log.d("Q1Sdk", "mInit is======" + mInit);
                    ReportHelper.track("sn_login_init_suc");
                }
            }).start();
        } catch (Exception e) {
            ReportHelper.track("sn_login_init_fail");
        }
    }

    public void onPause(Activity activity) {
        if (!mInit) {
            return;
        }
        // SDK exceptions are printed and swallowed, so a lifecycle call never throws into the
        // caller.
        try {
            up.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity activity) {
        if (!mInit) {
            return;
        }
        try {
            up.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // empty implementation
    }

    @Override
    public void signIn(LoginCallback callback) {
        Log.d("Q1Sdk", "start signIn=====");
        // Before initialization completes, sign-in fails at once with 1002. The callback is used
        // here without a null check, so callers must pass one.
        if (!mInit) {
            Log.d("Q1Sdk", "not init,not  signIn=====");
            callback.onFailed(1002, "SnLoginManagerImpl:signIn, SnLoginManagerImpl not init");
            return;
        }
        try {
            // Config type 1 gives GOOGLE_PLAY, callback type 2 and login type 1. Type 2 gives
            // FACEBOOK, 1 and 2. Any other value keeps DEVICE, 0 and 8.
            LOGIN_TYPE sn_login_type = LOGIN_TYPE.DEVICE;
            int callback_sign_login_type = 0;
            int login_type;
            int type = Q1Sdk.sharedInstance().getConfig().getLoginType();
            if (type == 1) {
                sn_login_type = LOGIN_TYPE.GOOGLE_PLAY;
                callback_sign_login_type=2;
                login_type=1;
            } else if (type == 2) {
                sn_login_type = LOGIN_TYPE.FACEBOOK;
                callback_sign_login_type=1;
                login_type=2;
            }else {
                login_type=8;
            }
            Log.d("Q1Sdk", "login_type is:" + login_type);
            // These are copied into finals so the anonymous SDK callbacks can capture them.
            final int finalLoginType = login_type;
            final int finalLoginTypeCall = callback_sign_login_type;
            up.loginWithTypeAsync(sn_login_type
                    , new SDKCallback<LoginResult>() {
                        @Override
                        public void success(LoginResult loginResult) {
                            // A null login result is reported to the caller as failure 1002 and
                            // stops the flow.
                            if (loginResult == null) {
                                Log.d("Q1Sdk", "loginResult is null =====");
                                if (callback != null) {
                                    callback.onFailed(1002, "SnLoginManagerImpl:init:success, loginResult is null");
                                }
                                return;
                            }
                            LoginParams loginParams = new LoginParams();
                            loginParams.token = loginResult.getSessionToken();
                            loginParams.userId = String.valueOf(loginResult.getGameAccountId());
                            Log.d("Q1Sdk", " loginParams.token =====" + loginParams.token);
                            Log.d("Q1Sdk", " loginParams.userId =====" + loginParams.userId);
                            if (callback != null) {
                                // The caller hears of success before the user-info lookup and the
                                // server login run. `onSucceed` therefore does not mean those
                                // later steps finished.
                                callback.onSucceed(loginParams);
                            }
                            ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SN));
                            LogUtils.d("snLoginManager.signIn onSucceed:"+loginParams.userId+",token="+loginParams.token);
                            // The user-info request starts only after a successful login. Its
                            // result decides the bind-type string sent with the token.
                            up.getUserInfoAsync(new SDKCallback<UserInfoResult>() {
                                @Override
                                public void success(UserInfoResult userInfoResult) {
                                    //数据样式：thirdLoginType=2,1
                                    StringBuilder thirdLoginTypeSb=new StringBuilder();
                                    // Each linked account adds its code and a comma: FACEBOOK adds
                                    // 1, GOOGLE_PLAY adds 2 and DEVICE adds 16. Other platforms
                                    // and unlinked accounts add nothing. For example, linked
                                    // Google then Facebook builds "2,1,".
                                    List<PlatformAccountInfo> list=userInfoResult.getLoginInfo();
                                    for (PlatformAccountInfo accountInfo:list) {
                                        if (accountInfo.isHasLinked()){
                                            Log.d("Q1Sdk"," accountInfo msg: =====" + new Gson().toJson(accountInfo));
                                            if (accountInfo.getPlatform().equals("FACEBOOK")){
                                                thirdLoginTypeSb.append("1"+',');
                                            } else if (accountInfo.getPlatform().equals("GOOGLE_PLAY")){
                                                thirdLoginTypeSb.append("2"+',');
                                            } else if (accountInfo.getPlatform().equals("DEVICE")){
                                                thirdLoginTypeSb.append("16"+',');
                                            }
                                        }
                                    }
                                    // Drops the trailing comma, so "2,1," becomes "2,1". With no
                                    // linked accounts the string stays empty.
                                    if (thirdLoginTypeSb.length()>0)
                                        thirdLoginTypeSb.deleteCharAt(thirdLoginTypeSb.length()-1);

                                    Log.d("Q1Sdk"," query thired sdk bind type : =====" + thirdLoginTypeSb);
                                    // Sends the token, the fixed value "16" and the user id. The
                                    // handler is built from the mapped login type and the bind
                                    // string.
                                    HttpHelper.thirdLogin("Arena_Clash"
                                            , loginParams.token, "16", loginParams.userId,new DefaultLoginCallbackImpl(finalLoginType,thirdLoginTypeSb.toString()),new LoadingListener());
                                }

                                // A failed user-info lookup is only logged, so `thirdLogin` is
                                // never called and the caller, already told of success, gets no
                                // further notice.
                                public void fail(State state) {
                                    Log.d("Q1Sdk", " query thired sdk bind type : failed," +
                                            "state code:" + state.getCode() + ",state msg:" + state.getMsg());
                                }
                            });
                        }

                        // A login failure notifies the caller with 1002, then the global
                        // `CallbackMgr` with the mapped callback type and 19. It then tracks the
                        // SDK message and code.
                        public void fail(State state) {
                            if (callback != null) {
                                callback.onFailed(1002, state.getMsg());
                            }
                            CallbackMgr.getInstance().onLoginFailed(1002, state.getMsg(), finalLoginTypeCall, 19);
                            ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_SN, state.getMsg(), state.getCode()));

                        }
                    });
        } catch (Exception e) {
            // An exception while starting the login is only printed, and the caller's callback is
            // not invoked on this path.
            e.printStackTrace();
        }
    }

    @Override
    public void signOut() {
        // Sign-out is a no-op until initialization has completed.
        if (!mInit) {
            return;
        }
        try {
            LogUtils.e("SN signOut");
            up.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
