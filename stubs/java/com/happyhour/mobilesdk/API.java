// Stand-in for the happyhour channel SDK. Init succeeds; logging in signs in a plain account made from the app's
// package, answering the listener on the calling thread; the account page answers a switch. Pay answers the cancelled
// status -61. Screens, sharing, reports and lifecycle calls do nothing.
package com.happyhour.mobilesdk;

import android.app.Activity;
import android.content.Intent;

import com.happyhour.mobilesdk.haiwai.HhCallBack;
import com.happyhour.mobilesdk.net.model.HhPayParams;
import com.happyhour.mobilesdk.net.model.HhUserData;
import com.happyhour.mobilesdk.net.status.TwUserInfo;

public class API {
    private static final API INSTANCE = new API();

    public boolean isAPPinit;
    private HhCallBack.HhCallBackListener listener;

    public static API getInstance() {
        return INSTANCE;
    }

    public void hhInitFacebook(Activity activity) {
    }

    public void hhInitSDK(Activity activity, HhCallBack.HhCallBackListener listener) {
        this.listener = listener;
        isAPPinit = true;
        listener.onInitResult(true);
    }

    public void openRealNameFloatView(boolean show) {
    }

    public void chooselogin(Activity activity, boolean showClose) {
        gameLogin(activity);
    }

    public void gameLogin(Activity activity) {
        String uid = "hh" + Integer.toHexString(activity.getPackageName().hashCode());
        listener.onLoginResult(new TwUserInfo(uid, "hhtoken." + uid));
    }

    public void launchAccountPage(Activity activity) {
        listener.onSwitchAccount();
    }

    public void twLogout(Activity activity) {
        listener.onLogoutResult();
    }

    public void hhPay(Activity activity, HhPayParams params) {
        listener.onPayResult(-61, "User pay cancel");
    }

    public void showCustomerService(Activity activity) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void sharelink(Activity activity, String title, String desc, String imageUrl) {
    }

    public void twSubmitExtendData(HhUserData data) {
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
