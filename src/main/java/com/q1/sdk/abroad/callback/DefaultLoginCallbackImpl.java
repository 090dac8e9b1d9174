/*
 * Handles a login request's server response for one login type. On success it builds the account
 * from the access and refresh tokens, optionally merges a user type list into its open info, and
 * saves the account and the list. It then stores the platform for the next login, reports the
 * login to both tracking paths, tells the game through CallbackMgr and closes the SDK view. On
 * error it lets the base class toast and forwards the code to CallbackMgr.onLoginFailed with user
 * type 13.
 */
package com.q1.sdk.abroad.callback;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginEntity;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLoginCallbackImpl extends DefaultRequestCallback<LoginEntity> {

    /**
     * Optional usertypelist value. It stays null with the one-argument constructor, which skips
     * the open info merge.
     */
    private String mOpenInfo;
    /**
     * Uses the same numbering as CallbackMgr.getLoginPlatformType, for example 3 for guest.
     */
    private int mLoginType;

    public DefaultLoginCallbackImpl(int loginType) {
        this.mLoginType = loginType;
    }

    public DefaultLoginCallbackImpl(int loginType, String openinfo) {
        this.mOpenInfo = openinfo;
        this.mLoginType = loginType;
    }

    private void reportSdkLogin(UserInfo userInfo) {
        EventParams eventParams = new EventParams.Builder()
                .userId(userInfo.getUserId())
                .build();
        Reporter.getInstance().trackSdkLogin(eventParams);
    }

    /**
     * Binds later tracking events to the user id, then records a login event carrying the numeric
     * loginType.
     */
    private void thinkingLogin(String uid) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("loginType", mLoginType);
        ReportHelper.login(uid);
        ReportHelper.track("login", properties);
    }

    @Override
    public void onSuccess(LoginEntity data) {
        super.onSuccess(data);
        UserInfo userInfo = new UserInfo(data.getResult().getAccessToken(),
                data.getResult().getRefreshToken());
        // Parses the existing open info as JSON and adds usertypelist to it. If the open info is
        // not valid JSON, the stack trace is printed and login continues with the open info
        // unchanged.
        if (!TextUtils.isEmpty(mOpenInfo)) {
            // 将usertypelist字段拼到openinfo中
            try {
                JSONObject jsonObject = new JSONObject(userInfo.getOpenInfo());
                jsonObject.put("usertypelist", mOpenInfo);
                userInfo.setOpenInfo(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        reportSdkLogin(userInfo);
        Q1SpUtils.saveUserTypeList(userInfo.getUserTypeList());

        Log.d("Q1Sdk", "data.getOpeninfo is:" + userInfo.getOpenInfo());
        Log.d("Q1Sdk", "mOpenInfo is:" + mOpenInfo);
        Log.d("Q1Sdk", "data.getUsertypelist is:" + userInfo.getUserTypeList());
        // Must run before CallbackMgr.onLoginSucceed, which receives AccountUtils.getUserInfo()
        // and checks AccountUtils.isVisitor rather than using this local object.
        AccountUtils.saveUserInfo(userInfo);

        //保存本次登录方式对应的类型,用于下次登录调用
        int currentChannelType = Q1Sdk.sharedInstance().getConfig().getChannelType();

        // Maps loginType to the value stored for the next login. Google and Facebook also depend
        // on the channel type; for example, loginType 1 on channel 2 stores 9. loginType 4 and any
        // unlisted type leave the stored value unchanged.
        if (mLoginType == 1) {
            // google Login
            if (currentChannelType == 2) {
                Q1SpUtils.saveLatestLoginPlatform(9);
            } else if (currentChannelType == 5) {
                Q1SpUtils.saveLatestLoginPlatform(12);
            } else {
                Q1SpUtils.saveLatestLoginPlatform(1);
            }
        } else if (mLoginType == 2) {
            //facebook Login
            if (currentChannelType == 2) {
                Q1SpUtils.saveLatestLoginPlatform(8);
            } else if (currentChannelType == 5) {
                Q1SpUtils.saveLatestLoginPlatform(13);
            } else {
                Q1SpUtils.saveLatestLoginPlatform(2);
            }
        } else if (mLoginType == 3) {
            // guest
            Q1SpUtils.saveLatestLoginPlatform(3);
        } else if (mLoginType == 11) {
            // twitter
            Q1SpUtils.saveLatestLoginPlatform(14);
        } else if (mLoginType == 5) {
            // hw
            Q1SpUtils.saveLatestLoginPlatform(4);
        } else if (mLoginType == 6) {
            // am
            Q1SpUtils.saveLatestLoginPlatform(5);
        } else if (mLoginType == 7) {
            // aw
            Q1SpUtils.saveLatestLoginPlatform(6);
        } else if (mLoginType == 8) {
            // sn
            Q1SpUtils.saveLatestLoginPlatform(7);
        } else if (mLoginType == 9) {
            // tw
            Q1SpUtils.saveLatestLoginPlatform(10);
        } else if (mLoginType == 10) {
            // sh
            Q1SpUtils.saveLatestLoginPlatform(11);
        } else if (mLoginType == 12) {
            // tw v3
            Q1SpUtils.saveLatestLoginPlatform(15);
        }


        // Tracking comes first, then the game callback, then closing the SDK view, so the game is
        // notified while the view is still open.
        thinkingLogin(userInfo.getUserId());
        CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), mLoginType);
        Log.d("Q1Sdk", "AccountUtils.getUserInfo() is:" + new Gson().toJson(AccountUtils.getUserInfo()));
        ViewManagerUtils.close();
        LogUtils.d(userInfo);
    }

    @Override
    public void onError(int code, String msg) {
        // The base class chooses its toast from the command. onLoginFailed then takes the Q1
        // branch for user type 13, which chooses guest or third-party text from mLoginType.
        super.onError(code, msg);
        CallbackMgr.getInstance().onLoginFailed(code, msg, mLoginType, 13);
        Log.e("AW", "DefaultLoginCallbackImpl onError:" + code + ",msg:" + msg);
    }
}
