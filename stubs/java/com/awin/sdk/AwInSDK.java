// Stand-in for the Awin channel SDK. Login signs in a plain account made from the app's package and answers the login
// listener on the calling thread; binding marks the platform bound. Pay ends with the user-cancelled result. Reports
// and lifecycle calls do nothing.
package com.awin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.awin.sdk.bean.AdReportData;
import com.awin.sdk.bean.GameReportData;
import com.awin.sdk.bean.LoginResultBean;
import com.awin.sdk.bean.PayData;
import com.awin.sdk.callback.LoginListener;
import com.awin.sdk.callback.PayListener;
import com.awin.sdk.callback.ReviewListener;

import java.util.Map;

public class AwInSDK {
    private static final AwInSDK INSTANCE = new AwInSDK();

    private Activity activity;
    private LoginListener loginListener;
    private PayListener payListener;
    private ReviewListener reviewListener;
    private LoginResultBean.DataBean account;

    public static AwInSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void initApplication(Application app) {
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    public void setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
    }

    public void startLogin() {
        if (account == null) {
            account = new LoginResultBean.DataBean();
            account.account = "aw" + Integer.toHexString(activity.getPackageName().hashCode());
            account.token = "awtoken." + account.account;
        }
        loginListener.onLoginSuccess(account);
    }

    public void logout() {
        account = null;
        loginListener.onLogout(0);
    }

    public void showSwitchAccountDialog() {
        account = null;
        loginListener.onLogout(1);
    }

    /** 1 is Facebook, 2 is Google. */
    public void bindPlatform(int platform) {
        if (account == null) {
            loginListener.onLoginFail("not logged in");
            return;
        }
        if (platform == 1) {
            account.is_bind_facebook = 1;
        } else if (platform == 2) {
            account.is_bind_google = 1;
        }
        loginListener.onBindSuccess(account);
    }

    public void pay(PayData payData) {
        payListener.onCancel(payData.orderNum);
    }

    public void reviewInit() {
        if (reviewListener != null) {
            reviewListener.onInitSuccess();
        }
    }

    public void reviewStart(Activity activity) {
        if (reviewListener != null) {
            reviewListener.OnComplete();
        }
    }

    public void enterGameMain() {
    }

    public void adReport(AdReportData data) {
    }

    public void gameReport(GameReportData data) {
    }

    public void platformEventReport(String key, Map<String, String> params) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
