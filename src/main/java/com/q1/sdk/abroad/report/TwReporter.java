/*
 * Forwards selected game events to TwPlatform as TwUserExtraData records. This happens only for
 * channel types 3 and 5, and only when that SDK's data class can be loaded. trackUserEvent
 * translates five action names into the channel's event names and drops any other action, while
 * trackEvent passes the action through unchanged. Both fill server, role and level from the
 * EventParams and always send a money amount of 0.
 */
package com.q1.sdk.abroad.report;

import android.util.Log;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.tanwan.mobile.TwPlatform;
import com.tanwan.mobile.net.model.TwUserExtraData;

public class TwReporter implements IThirdReporter {
    private boolean mInit = false;

    public TwReporter() {
        init();
    }

    /**
     * Reads the channel type once, at construction. For type 3 or 5, loading the class by name
     * tests whether the channel SDK is present. A failure is logged and leaves mInit false, so
     * every track method returns without touching that SDK.
     */
    public void init() {
        int type = Q1Sdk.sharedInstance().getConfig().getChannelType();

        if (type == 3 || type == 5) {
            try {
                Class.forName("com.tanwan.mobile.net.model.TwUserExtraData");
                mInit = true;
            } catch (Exception e) {
                Log.e("TwReporter", "ignored:" + e.getMessage());
            }
        }
    }

    @Override
    public void trackEvent(EventParams eventParams) {
        if (!mInit) {
            return;
        }
        TwUserExtraData userData = new TwUserExtraData();
        userData.setEvent_name(eventParams.getAction());
        userData.setServerId(String.valueOf(eventParams.getServerId()));
        userData.setServerName(eventParams.getServerName());
        userData.setRoleId(eventParams.getRoleId());
        userData.setRoleName(eventParams.getRoleName());
        userData.setRoleLevel(String.valueOf(eventParams.getRoleLevel()));
        userData.setMoneyNum(0);
        TwPlatform.getInstance().twSubmitExtendData(userData);
    }

    @Override
    public void trackStartEvent(EventParams eventParams) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void trackUserEvent(EventParams eventParams) {
        if (!mInit) {
            return;
        }
        TwUserExtraData userData = new TwUserExtraData();
        // flag stays true only when one of the five actions matches; for example, "login" becomes
        // game_enter, while "payBegin" sets flag to false and nothing is sent.
        boolean flag = true;
        if (eventParams.getAction().equals("create")) {
            userData.setEvent_name("game_create_role");
        } else if (eventParams.getAction().equals("selectServer")) {
            userData.setEvent_name("game_select_server");
        } else if (eventParams.getAction().equals("upgrade")) {
            userData.setEvent_name("game_level_up");
        } else if (eventParams.getAction().equals("login")) {
            userData.setEvent_name("game_enter");
        } else if (eventParams.getAction().equals("sdkLogout")) {
            userData.setEvent_name("game_logout");
        } else {
            flag = false;
        }

        if (flag) {
            userData.setServerId(String.valueOf(eventParams.getServerId()));
            userData.setServerName(eventParams.getServerName());
            userData.setRoleId(eventParams.getRoleId());
            userData.setRoleName(eventParams.getRoleName());
            userData.setRoleLevel(String.valueOf(eventParams.getRoleLevel()));
            userData.setMoneyNum(0);
            TwPlatform.getInstance().twSubmitExtendData(userData);
        }
    }
}
