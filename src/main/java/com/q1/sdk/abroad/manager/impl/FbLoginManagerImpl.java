/*
 * Signs the player in with Facebook and hands the token and user ID to a LoginCallback. The
 * constructor sets things up only for channel type 0, and only when the Facebook classes are
 * present and a Facebook app ID is configured. Otherwise mInit stays false and signIn, signOut and
 * onActivityResult do nothing. signIn reuses a still-valid current token at once, or else starts
 * the Facebook login screen. That screen's result reaches facebookCallback only after the host
 * forwards onActivityResult here. A successful login also fires an asynchronous Graph request that
 * saves the email, without waiting for it.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FbLoginManagerImpl implements LoginManager {

    private CallbackManager mCallbackManager;
    private LoginCallback mCallback;
    /**
     * False by default, so any early return in the constructor leaves the manager disabled.
     */
    private boolean mInit;

    /**
     * Registered once on the Facebook LoginManager singleton. It reads mCallback when the result
     * arrives, so the latest signIn caller gets the outcome.
     */
    private FacebookCallback<LoginResult> facebookCallback;

    public FbLoginManagerImpl() {
        // Any channel type other than 0 returns before setup, leaving mInit false.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() != 0) {
            return;
        }

        try {
            Class.forName("com.facebook.CallbackManager");
        } catch (ClassNotFoundException e) {
            mInit = false;

            ReportHelper.track("fb_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }

        if (TextUtils.isEmpty(Q1Utils.facebookAppId())) {
            mInit = false;
            ReportHelper.track("fb_login_init_fail", ParamsHelper.createParams("msg",
                    "Cannot config facebook id in AndroidManifest.xml or string.xml"));
            return;
        }

        mCallbackManager = CallbackManager.Factory.create();

        facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.d("Facebook login success");

                // With no caller callback, a null result or a null token, the login is dropped and
                // no failure is reported.
                if (mCallback == null) {
                    return;
                }

                if (loginResult == null) {
                    return;
                }

                // access token
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken == null) {
                    return;
                }

                // The email request runs asynchronously, so onSucceed below fires before the email
                // is saved.
                requestEmail(accessToken);

                LoginParams params = new LoginParams();
                params.token = accessToken.getToken();
                params.userId = accessToken.getUserId();

                mCallback.onSucceed(params);
            }

            @Override
            public void onCancel() {
                LogUtils.d("Facebook login onCancel");
                // Cancel reports 1001 and errors report 1002, each only if a callback was set.
                dispatchLogin(1001, "Facebook login onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.d("Facebook login error" + error);
                dispatchLogin(1002, error.getMessage());
            }
        };

        mInit = true;

        com.facebook.login.LoginManager.getInstance().registerCallback(mCallbackManager, facebookCallback);

        ReportHelper.track("fb_login_init_suc");
    }

    private void dispatchLogin(int code, String msg) {
        if (mCallback == null) {
            return;
        }

        mCallback.onFailed(code, msg);
    }

    private void requestEmail(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // object can be null when the request fails, and getString throws when no
                    // email field is returned. Both land in the catch, and no email is saved.
                    String email = object.getString("email");
                    AccountUtils.saveEmail(email);
                } catch (Exception e) {
                    LogUtils.d("Facebook cannot get email");
                }
            }
        });

        Bundle parameters = new Bundle();
        // Asks the Graph "me" request for id, name and email; only email is used.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (!mInit) {
            return;
        }

        if (mCallbackManager == null) {
            return;
        }

        // All request codes are forwarded, and the Facebook CallbackManager picks out its own.
        mCallbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void signIn(LoginCallback callback) {
        if (!mInit) {
            return;
        }

        mCallback = callback;

        Activity activity = Q1Sdk.sharedInstance().getActivity();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A current, unexpired token skips the login screen and reports success straight away.
        if (accessToken != null && !accessToken.isExpired()) {
            requestEmail(accessToken);

            LoginParams params = new LoginParams();
            params.token = accessToken.getToken();
            params.userId = accessToken.getUserId();
            mCallback.onSucceed(params);

            return;
        }

        List<String> permissions = new ArrayList<>(Arrays.asList("email", "public_profile"));

        // facebook 允许登录之后获取游戏中好友
        if (MetaUtils.getFB_FRIEND()) {
            permissions.add("user_friends");
        }

        ReportHelper.track("fb_launch_login");
        // The result comes back through onActivityResult and then facebookCallback.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }

        // Clears WebView cookies and the current token before the Facebook logout, so the next
        // signIn finds no token and shows the login screen.
        CookieManager.getInstance().removeAllCookie();
        AccessToken.setCurrentAccessToken(null);
        com.facebook.login.LoginManager.getInstance().logOut();
    }
}
