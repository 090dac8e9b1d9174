/*
 * Login manager that hands sign-in to the GameSdk library when that library is on the classpath.
 * The constructor checks for the GameSdk class and records the result in mInit. Pause, resume and
 * sign-out do nothing when the class is missing, and signIn then fails with code 1002. On a
 * GameSdk login success, the caller gets the token and uid, a third-party login request goes to
 * the platform with a DefaultLoginCallbackImpl, and a success event is tracked. A login failure is
 * passed to the caller, to tracking and to CallbackMgr.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.android.game.sdk.GameLoginListener;
import com.android.game.sdk.GameSdk;
import com.android.game.sdk.entity.User;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;

import org.json.JSONObject;

/**
 * 神魂登陆
 */
public class ShenHunLoginManagerImpl implements LoginManager {

    /**
     * Inside signIn, the parameter of the same name hides this field, so the listener uses the
     * callback passed to signIn.
     */
    public LoginCallback callback;
    /**
     * True only when the GameSdk class could be loaded; signIn, signOut, onPause and onResume
     * check it before touching GameSdk.
     */
    public boolean mInit = false;

    public ShenHunLoginManagerImpl() {
        Log.d("Q1Sdk", "ShenHun LoginManagerImpl init  successed");
        try {
            // Loading the class by name checks that the library is bundled without calling into
            // it; a ClassNotFoundException leaves mInit false and tracks an init failure.
            Class.forName("com.android.game.sdk.GameSdk");
            mInit = true;
            ReportHelper.track("sh_login_init_suc");
        } catch (ClassNotFoundException e) {
            ReportHelper.track("sh_login_init_fail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Q1Sdk", "ShenHun onActivityResult ====");
    }

    public void onPause() {
        if (!mInit) return;
        Log.d("Q1Sdk", "ShenHun onPause ====");
        try {
            GameSdk.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (!mInit) return;
        Log.d("Q1Sdk", "ShenHun onResume ====");
        try {
            GameSdk.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signIn(LoginCallback callback) {
        Log.d("Q1Sdk", "signIn ====");
        if (!mInit) {
            Log.d("Q1Sdk", "ShenHun not init,not  signIn=====");
            callback.onFailed(1002, "ShenHunLoginManagerImpl:signIn, ShenHunLoginManagerImpl not init");
            return;
        }
        try {
            // startLogin is called before setGameLoginListener registers the listener that handles
            // the outcome.
            GameSdk.startLogin();
            GameSdk.setGameLoginListener(new GameLoginListener() {
                @Override
                public void onLoginSuccess(User jsono) {
                    Log.d("Q1Sdk", "ShenHun onLoginSuccess ====");
                    try {
                        LoginParams loginParams = new LoginParams();
                        loginParams.token = jsono.token;
                        loginParams.userId = jsono.uid;

                        // Logs only whether a token is present, not its value.
                        Log.d("Q1Sdk", " loginParams.token =====" + (loginParams.token != null ? "***" : "null"));
                        Log.d("Q1Sdk", " loginParams.userId =====" + loginParams.userId);

                        if (callback != null) {
                            // The caller is notified before the platform login request is sent, so
                            // it gets the GameSdk token and uid whatever that request later
                            // returns.
                            callback.onSucceed(loginParams);
                        }

                        HttpHelper.thirdLogin("SH000010001", jsono.token, "18", jsono.uid,
                                new DefaultLoginCallbackImpl(10, null), new LoadingListener());
                        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform",
                                ReportConstants.PLATFORM_SH));
                    } catch (Exception e) {
                        Log.d("Q1Sdk", "ShenHun Exception ====" + e.getMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLoginFail(JSONObject jsonLoginFail) {
                    Log.d("Q1Sdk", "ShenHun onLoginFail ====");
                    if (callback != null) {
                        // The failure JSON text is passed as the message to the caller, the fail
                        // event and CallbackMgr alike.
                        callback.onFailed(1002, jsonLoginFail.toString());
                    }
                    ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_SH, jsonLoginFail.toString(), 1));
                    CallbackMgr.getInstance().onLoginFailed(1002, jsonLoginFail.toString(), Integer.parseInt("18"), 21);
                }

                @Override
                public void onLogout(int i) {
                    Log.d("Q1Sdk", "ShenHun onLogout ==== int is:"+i);
                }
            });

        } catch (Exception e) {
            // Exceptions from starting login are only printed, and the caller gets no callback in
            // that case.
            e.printStackTrace();
        }
    }

    @Override
    public void signOut() {
        if (!mInit) return;
        Log.d("Q1Sdk", "ShenHun signOut ====");
        try {
            GameSdk.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
