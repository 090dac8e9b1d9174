/*
 * Handles the server response to a bind request. It turns the result code into localized text,
 * records which platform to use for the next login after a successful bind, and forwards a
 * BindingResult to CallbackMgr, which tracks it and hands it to the game. The four constructor
 * values are kept to reopen the force-binding hint when the server answers code 6 and the config
 * allows forced binding. Toasts and the loading dialog come from the DefaultRequestCallback
 * methods, which these overrides call first on the normal path.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class DefaultBindingCallbackImpl extends DefaultRequestCallback<BindingEntity> {

    /**
     * Passed on to showForceBindingHint. mUserType also goes to CallbackMgr as the bind type,
     * where it is parsed as an integer, so it must be a numeric string.
     */
    private final String mAppId;
    private final String mToken;
    private final String mUserId;
    private final String mUserType;

    public DefaultBindingCallbackImpl(String appId, String token, String userId, String userType) {
        this.mAppId = appId;
        this.mToken = token;
        this.mUserId = userId;
        this.mUserType = userType;
    }

    /**
     * Code 0 and the listed error codes resolve by resource name; for example, 1007 reads
     * binding_response_1007. The message is not shown to the player but goes to tracking as the
     * failure message, with form Q1.
     */
    private void dispatchBindingResult(int code, String message, UserInfo data) {
        BindingResult result = new BindingResult();
        result.setResult(code);
        switch (code) {
            case 0:
            case 1001:
            case 1002:
            case 1007:
            case 1008:
            case 1502:
                result.setMessage(TextManager.getTextByStrName("binding_response_" + code));
                break;
            case -1:
                result.setMessage(TextManager.getTextByStrName("binding_response_minus_1"));
                break;
            default:
                result.setMessage(TextManager.getTextByResId(R.string.binding_response_failure));
        }
        result.setUserInfo(data);
        CallbackMgr.getInstance().onBindingResult(result, mUserType, message, "Q1");
    }

    private void dispatchBindingResult(int code, String message) {
        dispatchBindingResult(code, message, null);
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.d("binding onError");
        boolean canForceBinding = Q1Sdk.sharedInstance().getConfig().isCanForceBinding();
        // Code 6 with forced binding enabled opens the force-binding hint instead. That path gives
        // no base toast, no result to the game and no tracking.
        if (canForceBinding && code == 6) {
            ViewManagerUtils.showForceBindingHint(mAppId, mToken, mUserId, mUserType);
        } else {
            super.onError(code, msg);
            dispatchBindingResult(code, msg);
            // Code 8 also closes the SDK view, after the error has been dispatched.
            if (code == 8) {
                ViewManagerUtils.close();
            }
        }
    }

    @Override
    public void onSuccess(BindingEntity data) {
        super.onSuccess(data);
        LogUtils.d("binding onSuccess");
        //绑定成功，保存绑定之后的userType，代替最后一次登录方式，用来登录
        int userType = data.getResult().getUsertype();
        // 当前渠道类型
        int currentChannelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        // The bound user type and the channel type decide the stored next-login platform, using
        // the same values DefaultLoginCallbackImpl stores for loginType 1 and 2; for example,
        // userType 2 on channel type 5 saves 12. Any other user type leaves the stored value
        // unchanged.
        if (userType == 1) {
            // facebook
            if (currentChannelType == 2) {
                Q1SpUtils.saveLatestLoginPlatform(8);
            } else if (currentChannelType == 5) {
                Q1SpUtils.saveLatestLoginPlatform(13);
            } else {
                Q1SpUtils.saveLatestLoginPlatform(2);
            }
        } else if (userType == 2) {
            // google
            if (currentChannelType == 2) {
                Q1SpUtils.saveLatestLoginPlatform(9);
            } else if (currentChannelType == 5) {
                Q1SpUtils.saveLatestLoginPlatform(12);
            } else {
                Q1SpUtils.saveLatestLoginPlatform(1);
            }
        } else if (userType == 8) {
            // hw
            Q1SpUtils.saveLatestLoginPlatform(4);
        } else if (userType == 9) {
            // am
            Q1SpUtils.saveLatestLoginPlatform(5);
        } else if (userType == 20) {
            // twitter
            Q1SpUtils.saveLatestLoginPlatform(14);
        }
        // Success always dispatches code 0 with the account currently stored by AccountUtils, not
        // with data.
        dispatchBindingResult(0, "", AccountUtils.getUserInfo());
    }
}
