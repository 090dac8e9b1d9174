// Stand-in for the tanwan SDK TwCallBack (holds its listener type).
package com.tanwan.mobile.haiwai;

import com.tanwan.mobile.net.status.TwUserInfo;

public class TwCallBack {
    public interface TwCallBackListener {
        void onInitResult(boolean success);

        void onSwitchAccount();

        void onLoginResult(TwUserInfo userInfo);

        void onPayResult(int status, String message);

        void onBindResult(String result);

        void onLogoutResult();

        void onAccountUpgrade(TwUserInfo userInfo);
    }
}
