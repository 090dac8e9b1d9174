/*
 * Turns SDK outcomes for login, account switching, payment, binding and cancel into result objects
 * and hands them to the game's Callback, which is fetched from Q1Sdk on every call. Login failures
 * are mapped from a source user type and an error code to localized text, reported to two tracking
 * paths, passed back and shown as a toast. Login successes and bind outcomes are tracked before
 * dispatch. Payment results are delivered on the UI thread through a bolts Task. The login and
 * binding request callbacks in this package call it, and its single lazily created instance holds
 * no state of its own.
 */
package com.q1.sdk.abroad.callback;

import android.text.TextUtils;

import bolts.Task;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

import java.util.concurrent.Callable;

/**
 * 回调方法管理器，只负责回调
 */
public class CallbackMgr {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CallbackMgr sInstance;

    private CallbackMgr() {
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists. The second test inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static CallbackMgr getInstance() {
        if (sInstance == null) {
            synchronized (CallbackMgr.class) {
                if (sInstance == null) {
                    sInstance = new CallbackMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on each call rather than cached, so a callback that is registered or replaced
     * later on Q1Sdk is picked up. A null result means no game callback is set, and the dispatch
     * methods then return without doing anything with it.
     */
    private Callback getCallback() {
        Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return null;
        }
        return callback;
    }

    /**
     * 登录失败时使用
     * @param code 错误码
     * @param loginType 登录方式
     */
    public void onLoginFailed(int code, String message, int loginType, int userType) {
        // Returns before any reporting or toast, so a failure is not tracked at all while no game
        // callback is registered.
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Default text. The branches below replace it for some user types and codes. User types
        // other than 13, 14, 15, 16, 19, 20 and 23 keep it, as do type 19 with a code other than
        // 1002 and types 20 or 23 with a code other than 1003.
        String content = TextManager.getTextByResId(R.string.login_response_failure);
        String form = "";
        String loginPlatformType;

        // userType names the source of the failure; DefaultLoginCallbackImpl passes 13 for Q1
        // server errors. It also sets form, the platform label that goes into the reports.
        switch (userType) {
            case 13: // Q1 登录失败
                form = "Q1";
                // loginType 3 is the guest path, as in getLoginPlatformType. It uses the same
                // code-to-text table as GUEST_LOGIN in DefaultRequestCallback.onError, and every
                // other login type uses the THIRD_LOGIN table.
                if (loginType == 3) {
                    if (code == 1009) {
                        // The string is looked up by building its resource name, so code 1009
                        // reads the string named login_response_1009.
                        content = TextManager.getTextByStrName("login_response_" + code);
                    } else if (code == -1) {
                        content = TextManager.getTextByStrName("login_response_minus_1");
                    } else if (code == 1502) {
                        content = TextManager.getTextByStrName("login_response_1502");
                    } else {
                        content = TextManager.getTextByResId(R.string.login_response_failure);
                    }

                } else {
                    // 第三方登录
                    if (code == 1001 || code == 1002) {
                        content = TextManager.getTextByStrName("third_login_response_" + code);
                    } else if (code == -1) {
                        content = TextManager.getTextByStrName("login_response_minus_1");
                    } else if (code == 1502) {
                        content = TextManager.getTextByStrName("login_response_1502");
                    } else {
                        content = TextManager.getTextByResId(R.string.login_response_failure);
                    }
                }
                break;
            case 14: // Google 失败
                form = ReportConstants.PLATFORM_GL;
                // Each listed Google code has its own resource. Any code not listed, including 0,
                // gets the generic Google failure text.
                if (code == 12501) {
                    content = TextManager.getTextByResId(R.string.login_response_cancel);

                } else if (code == 10) {
                    content = TextManager.getTextByResId(R.string.google_response_developer_error);

                } else if (code == 17) {
                    content = TextManager.getTextByResId(R.string.google_response_api_not_cannected);

                } else if (code == 7) {
                    content = TextManager.getTextByResId(R.string.google_response_network_error);

                } else if (code == 5) {
                    content = TextManager.getTextByResId(R.string.google_response_invalid_account);

                } else if (code == 15) {
                    content = TextManager.getTextByResId(R.string.google_response_timeout);

                } else {
                    content = TextManager.getTextByResId(R.string.google_response_failure);

                }
                break;
            case 15: // FaceBook 失败
                form = ReportConstants.PLATFORM_FB;
                if (code == 1001) {
                    content = TextManager.getTextByResId(R.string.login_response_cancel);
                } else {
                    content = TextManager.getTextByResId(R.string.fb_response_failure);
                }
                break;
            case 16: // HW 失败
                form = ReportConstants.PLATFORM_HW;
                if (code == 6002) {
                    content = TextManager.getTextByResId(R.string.hw_response_auth_info_not_exsit);
                } else if (code == 6003) {
                    content = TextManager.getTextByResId(R.string.hw_response_fingerprint_error);
                } else if (code == 6004) {
                    content = TextManager.getTextByResId(R.string.hw_response_permission_not_exit);
                } else if (code == 6005) {
                    content = TextManager.getTextByResId(R.string.hw_response_unauth);
                } else if (code == 6006) {
                    content = TextManager.getTextByResId(R.string.hw_response_auth_expired);
                } else {
                    content = TextManager.getTextByResId(R.string.hw_response_failure);
                }
                break;
            case 19: // SN 失败
                form = ReportConstants.PLATFORM_SN;
                if (code == 1002) {
                    content = TextManager.getTextByResId(R.string.login_response_failure);
                }
                break;
            case 20: // TW2 失败
                form = ReportConstants.PLATFORM_TW;
                // An empty content for code 1003 suppresses the final toast. The game still
                // receives the result, with an empty message.
                if (code == 1003) {
                    content = "";
                }
                break;
            case 23: // TW V3 失败
                form = ReportConstants.PLATFORM_TW_V3;
                if (code == 1003) {
                    content = "";
                }
                break;
            default:
                break;

        }

        loginPlatformType = getLoginPlatformType(loginType);
        // Builds the extra string for the error report. For example, code 1502 with message
        // "timeout" on a Q1 guest login gives code=1502;msg=timeout;form=Q1;loginUserType=
        // followed by the PLATFORM_GUEST value. Empty parts are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("code=");
        sb.append(code);
        if (!TextUtils.isEmpty(message)) {
            sb.append(";msg=");
            sb.append(message);
        }
        if (!TextUtils.isEmpty(form.toString())) {
            sb.append(";form=");
            sb.append(form);
        }
        if (!TextUtils.isEmpty(loginPlatformType)) {
            sb.append(";loginUserType=");
            sb.append(loginPlatformType);
        }
        // The same failure is reported twice: to Reporter as an SDK login error carrying the
        // joined string, and through ReportHelper as q1_user_login_fail with the parts as separate
        // properties.
        EventParams eventParams = new EventParams.Builder()
                .extra(sb.toString()).build();
        //上报登录错误信息
        Reporter.getInstance().trackSdkLoginError(eventParams);
        LogUtils.d("CallbackMgr:onLoginFailed, " + sb.toString());
        ReportHelper.track("q1_user_login_fail", ReportHelper.getPropertiesMap(form, message, code, loginPlatformType));
        // The result carries the raw code and the localized content, not the server message. The
        // toast comes only after the game callback returns, and only when content is non-empty.
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(code);
        loginResult.setLoginType(loginType);
        loginResult.setMessage(content);
        callback.onLoginCallback(loginResult);
        if (!TextUtils.isEmpty(content))
            ToastUtils.showTips(content);
    }

    /**
     * 埋点使用的登录平台类型
     * @param loginType 登录方式
     */
    private String getLoginPlatformType(int loginType) {
        // Maps a loginType to the platform label used in tracking. An unknown type gives the empty
        // string, which onLoginFailed then omits from its report string.
        String type = "";
        switch (loginType) {
            case 1: // Google
                type = ReportConstants.PLATFORM_GL;
                break;
            case 2: // FaceBook
                type = ReportConstants.PLATFORM_FB;
                break;
            case 3: // 游客登录
                type = ReportConstants.PLATFORM_GUEST;
                break;
            case 4: // 切换账号
                type = ReportConstants.PLATFORM_SESSION;
                break;
            case 5: // hw
                type = ReportConstants.PLATFORM_HW;
                break;
            case 6: // AM
                type = ReportConstants.PLATFORM_AM;
                break;
            case 7: // AW
                type = ReportConstants.PLATFORM_AW;
                break;
            case 8: // SN
                type = ReportConstants.PLATFORM_SN;
                break;
            case 9: // TW
                type = ReportConstants.PLATFORM_TW;
                break;
            case 10: // 三星助手
                type = ReportConstants.PLATFORM_SH;
                break;
            case 11: // Twitter
                type = ReportConstants.PLATFORM_TWITTER;
                break;
            case 12: // Twitter V3
                type = ReportConstants.PLATFORM_TW_V3;
            default:
                break;
        }

        return type;

    }

    /**
     * 登录成功时使用
     * @param data 登录用户信息
     */
    public void onLoginSucceed(UserInfo data, int loginType) {
        // Unlike onLoginFailed, no toast is shown here; the success text only travels inside the
        // result.
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Tracks q1_user_login_suc on every success, plus registerSuc when isNewUser equals "1".
        // data must be non-null because it is read here.
        ReportHelper.track("q1_user_login_suc", ParamsHelper.createParams("platform", getLoginPlatformType(loginType)));
        if (TextUtils.equals(data.getIsNewUser(), "1")) {
            ReportHelper.track("registerSuc", ParamsHelper.createParams("platform", getLoginPlatformType(loginType)));
        }
        String content = TextManager.getTextByResId(R.string.login_response_0);
        LoginResult loginResult = new LoginResult();
        loginResult.setLoginType(loginType);
        loginResult.setResult(0);
        loginResult.setMessage(content);
        loginResult.setUserInfo(data);
        // The bind hint for visitor accounts appears only when the config flag is non-zero and the
        // stored account is a visitor. It appears before the game callback runs.
        if (ConfigUtils.isTryUserBindTip() != 0) {
            if (AccountUtils.isVisitor()) {
                // 试玩账号提示绑定
                ViewManagerUtils.showVisitorLoginHint();
            }
        }

        callback.onLoginCallback(loginResult);
    }

    /**
     * 支付时使用
     * @param paymentData 支付回调信息
     */
    public void onPaymentCallback(final PaymentResult paymentData) {
        // Held final so that the Callable can use it. The game callback and both log lines run
        // inside the Callable given to Task.call.
        final Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // UI_THREAD_EXECUTOR runs the Callable on the main thread, so the game receives the
        // payment result there whichever thread called this method.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LogUtils.d("支付流程", "SDK回调支付状态给游戏, 支付结果 = " + GsonUtils.toJson(paymentData));
                callback.onPaymentCallback(paymentData);
                LogUtils.d("支付流程", "--------------------------- 支付流程结束 ---------------------------");
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 用户中心切换账号时使用
     * @param code 返回码
     * @param message 提示消息
     */
    public void onSwitch(int code, String message, int loginType) {
        // Passes the caller's code and message through unchanged, with no tracking and no toast,
        // so the game sees a switch as an ordinary login callback.
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(code);
        loginResult.setLoginType(loginType);
        loginResult.setMessage(message);
        callback.onLoginCallback(loginResult);
    }

    /**
     * Plain dispatch with no tracking; the four-argument overload below tracks first.
     */
    public void onBindingResult(BindingResult data) {
        Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(data);
    }

    /**
     * Tracking happens before the callback check, so a bind success or failure is recorded even
     * when no game callback is registered. result must be non-null.
     */
    public void onBindingResult(BindingResult result, String type, String message, String form) {
        //上报信息
        if (result.getResult() == 0) {
            ReportHelper.track("q1_bind_suc", ParamsHelper.createParams("platform", getBindPlatformType(type)));
        } else {
            ReportHelper.track("q1_bind_fail", ReportHelper.getPropertiesMap(form, message, result.getResult(), getBindPlatformType(type)));
        }
        Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(result);
    }

    /**
     * type is a numeric user type held as a string; for example, "2" gives PLATFORM_GL. Numbers
     * other than 1, 2, 8, 9 and 20 give an empty label, and a null or non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String getBindPlatformType(String type) {
        String bindType = "";
        switch (Integer.parseInt(type)) {
            case 1:
                bindType = ReportConstants.PLATFORM_FB;
                break;
            case 2:
                bindType = ReportConstants.PLATFORM_GL;
                break;
            case 8:
                bindType = ReportConstants.PLATFORM_HW;
                break;
            case 9:
                bindType = ReportConstants.PLATFORM_AM;
                break;
            case 20:
                bindType = ReportConstants.PLATFORM_TWITTER;
                break;
        }
        return bindType;
    }

    // 用户取消登录
    public void onLoginCancel() {
        // Sends code 1001 with the cancel text. It sets no loginType and does no tracking or
        // toast.
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(1001);
        loginResult.setMessage(TextManager.getTextByResId(R.string.login_response_cancel));
        callback.onLoginCallback(loginResult);
    }
}
