// Stand-in for the happyhour SDK HhCallBack (holds its listener type).
package com.happyhour.mobilesdk.haiwai;

import com.happyhour.mobilesdk.net.status.TwUserInfo;

public class HhCallBack {
    public interface HhCallBackListener {
        void onInitResult(boolean success);

        void onSwitchAccount();

        void onLoginResult(TwUserInfo userInfo);

        void onPayResult(int status, String message);

        void onBindResult(String result);

        void onLogoutResult();

        void onAccountUpgrade(TwUserInfo userInfo);
    }
}
