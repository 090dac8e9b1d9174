/*
 * Does the same forwarding as TwReporter, but for channel type 7, building HhUserData records and
 * sending them through API.getInstance(). Its user-event mapping covers six actions, including
 * game_tutorial_completion passed through under the same name and "logout" rather than
 * "sdkLogout". It also reads a money amount out of the event's extra string, and any other action
 * is dropped.
 */
package com.q1.sdk.abroad.report;

import android.text.TextUtils;
import android.util.Log;

import com.happyhour.mobilesdk.API;
import com.happyhour.mobilesdk.net.model.HhUserData;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;

public class TwV3Reporter implements IThirdReporter {
    private boolean mInit = false;

    public TwV3Reporter() {
        init();
    }

    /**
     * Active only for channel type 7 and only when HhUserData loads; otherwise mInit stays false
     * and each track method returns at once.
     */
    public void init() {
        int type = Q1Sdk.sharedInstance().getConfig().getChannelType();

        if (type == 7) {
            try {
                Class.forName("com.happyhour.mobilesdk.net.model.HhUserData");
                mInit = true;
            } catch (Exception e) {
                Log.e("TwV3Reporter", "ignored:" + e.getMessage());
            }
        }
    }

    @Override
    public void trackEvent(EventParams eventParams) {
        if (!mInit) {
            return;
        }
        HhUserData userData = new HhUserData();
        userData.setEvent_name(eventParams.getAction());
        userData.setServerId(String.valueOf(eventParams.getServerId()));
        userData.setServerName(eventParams.getServerName());
        userData.setRoleId(eventParams.getRoleId());
        userData.setRoleName(eventParams.getRoleName());
        userData.setRoleLevel(String.valueOf(eventParams.getRoleLevel()));
        userData.setMoneyNum(0);
        API.getInstance().twSubmitExtendData(userData);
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
        HhUserData userData = new HhUserData();
        // flag is true only when one of the six actions matches; for example, "upgrade" becomes
        // game_level_up, while "sdkLogout" sends nothing here.
        boolean flag = true;
        if (eventParams.getAction().equals("create")) {
            userData.setEvent_name("game_create_role");
        } else if (eventParams.getAction().equals("selectServer")) {
            userData.setEvent_name("game_select_server");
        } else if (eventParams.getAction().equals("upgrade")) {
            userData.setEvent_name("game_level_up");
        } else if (eventParams.getAction().equals("login")) {
            userData.setEvent_name("game_enter");
        } else if (eventParams.getAction().equals("game_tutorial_completion")) {
            userData.setEvent_name("game_tutorial_completion");
        } else if (eventParams.getAction().equals("logout")) {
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
            // 0 is the amount sent when the extra string has no usable moneyNum entry.
            userData.setMoneyNum(0);

            //处理moneyNum
            try {
                // Parses extra as key=value pairs separated by ';', so "moneyNum=30;level=4" sets
                // 30. A pair that does not split into exactly two parts, such as "moneyNum" or
                // "a=b=c", is skipped, and if moneyNum appears twice the last value wins.
                String extra = eventParams.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    String[] line = extra.split(";");
                    if (line != null) {
                        for (String s : line) {
                            if (s != null) {
                                String[] array = s.split("=");
                                if (array.length == 2) {
                                    String key = array[0];
                                    String value = array[1];
                                    if (key != null && value != null) {
                                        if (TextUtils.equals(key, "moneyNum")) {
                                            // A non-numeric or out-of-int-range value throws here.
                                            // The catch below logs it, the money amount keeps its
                                            // earlier value, and later pairs are not read, but the
                                            // record is still sent.
                                            int money = Integer.parseInt(value);
                                            userData.setMoneyNum(money);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.w("TwV3Reporter" + ":trackUserEvent, 处理moneyNum字段出错:" + e.getMessage());
            }

            API.getInstance().twSubmitExtendData(userData);
        }
    }
}
