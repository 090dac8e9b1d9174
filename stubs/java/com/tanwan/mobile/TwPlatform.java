// Stand-in for the tanwan channel SDK. Init succeeds; logging in (or switching to a guest, Facebook or Google login)
// signs in a plain account made from the app's package and that kind, answering the listener on the calling thread;
// binding answers "1". Pay answers the cancelled status -61. Screens, reports and lifecycle calls do nothing.
package com.tanwan.mobile;

import android.app.Activity;
import android.content.Intent;

import com.tanwan.mobile.haiwai.TwCallBack;
import com.tanwan.mobile.net.model.TwPayParams;
import com.tanwan.mobile.net.model.TwUserExtraData;
import com.tanwan.mobile.net.status.TwUserInfo;

public class TwPlatform {
    public static boolean isAPPinit;

    private static final TwPlatform INSTANCE = new TwPlatform();

    private TwCallBack.TwCallBackListener listener;

    public static TwPlatform getInstance() {
        return INSTANCE;
    }

    public void twInitFacebook(Activity activity) {
    }

    public void twInitSDK(Activity activity, TwCallBack.TwCallBackListener listener) {
        this.listener = listener;
        isAPPinit = true;
        listener.onInitResult(true);
    }

    private void login(Activity activity, String kind) {
        String uid = "tw" + Integer.toHexString((activity.getPackageName() + "/" + kind).hashCode());
        listener.onLoginResult(new TwUserInfo(uid, "twtoken." + uid));
    }

    public void chooselogin(Activity activity, boolean showClose) {
        login(activity, "guest");
    }

    public void gameLogin(Activity activity) {
        login(activity, "guest");
    }

    public void switchTouristsAccount(Activity activity) {
        login(activity, "guest");
    }

    public void switchFacebookAccount(Activity activity) {
        login(activity, "facebook");
    }

    public void switchGoogleAccount(Activity activity) {
        login(activity, "google");
    }

    public void switchAccount(Activity activity) {
        listener.onSwitchAccount();
    }

    public void twLogout(Activity activity) {
        listener.onLogoutResult();
    }

    public void deleteAccount(Activity activity) {
        listener.onLogoutResult();
    }

    public void bindFaceBook(Activity activity) {
        listener.onBindResult("1");
    }

    public void bindGoogle(Activity activity) {
        listener.onBindResult("1");
    }

    public void unBind(Activity activity) {
        listener.onBindResult("0");
    }

    public void twPay(Activity activity, TwPayParams params) {
        listener.onPayResult(-61, "User pay cancel");
    }

    public void showCustomerService(Activity activity) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void twSubmitExtendData(TwUserExtraData data) {
    }

    public void twOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void twOnResume(Activity activity) {
    }

    public void twOnPause(Activity activity) {
    }

    public void twOnDestroy(Activity activity) {
    }
}
