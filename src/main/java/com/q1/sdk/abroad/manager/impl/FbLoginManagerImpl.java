package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.login.d0;
import com.facebook.login.f0;
import com.facebook.n0;
import com.facebook.q0;
import com.facebook.u;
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

    private c0 mCallbackManager;
    private LoginCallback mCallback;
    private boolean mInit;

    private e0<f0> facebookCallback;

    public FbLoginManagerImpl() {
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() != 0) {
            return;
        }

        try {
            Class.forName("com.facebook.c0");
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

        mCallbackManager = c0.a_2.a();

        facebookCallback = new e0<f0>() {
            @Override
            public void onSuccess(f0 loginResult) {
                LogUtils.d("Facebook login success");

                if (mCallback == null) {
                    return;
                }

                if (loginResult == null) {
                    return;
                }

                // access token
                u accessToken = loginResult.a();
                if (accessToken == null) {
                    return;
                }

                requestEmail(accessToken);

                LoginParams params = new LoginParams();
                params.token = accessToken.m();
                params.userId = accessToken.n();

                mCallback.onSucceed(params);
            }

            @Override
            public void onCancel() {
                LogUtils.d("Facebook login onCancel");
                dispatchLogin(1001, "Facebook login onCancel");
            }

            @Override
            public void onError(g0 error) {
                LogUtils.d("Facebook login error" + error);
                dispatchLogin(1002, error.getMessage());
            }
        };

        mInit = true;

        d0.g().q(mCallbackManager, facebookCallback);

        ReportHelper.track("fb_login_init_suc");
    }

    private void dispatchLogin(int code, String msg) {
        if (mCallback == null) {
            return;
        }

        mCallback.onFailed(code, msg);
    }

    private void requestEmail(u token) {
        n0 request = n0.B(token, new n0.d_2() {
            @Override
            public void onCompleted(JSONObject object, q0 response) {
                try {
                    String email = object.getString("email");
                    AccountUtils.saveEmail(email);
                } catch (Exception e) {
                    LogUtils.d("Facebook cannot get email");
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.H(parameters);
        request.k();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (!mInit) {
            return;
        }

        if (mCallbackManager == null) {
            return;
        }

        mCallbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void signIn(LoginCallback callback) {
        if (!mInit) {
            return;
        }

        mCallback = callback;

        Activity activity = Q1Sdk.sharedInstance().getActivity();

        u accessToken = u.d();
        if (accessToken != null && !accessToken.o()) {
            requestEmail(accessToken);

            LoginParams params = new LoginParams();
            params.token = accessToken.m();
            params.userId = accessToken.n();
            mCallback.onSucceed(params);

            return;
        }

        List<String> permissions = new ArrayList<>(Arrays.asList("email", "public_profile"));

        // facebook 允许登录之后获取游戏中好友
        if (MetaUtils.getFB_FRIEND()) {
            permissions.add("user_friends");
        }

        ReportHelper.track("fb_launch_login");
        d0.g().l(activity, permissions);
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }

        CookieManager.getInstance().removeAllCookie();
        u.p(null);
        d0.g().m();
    }
}
