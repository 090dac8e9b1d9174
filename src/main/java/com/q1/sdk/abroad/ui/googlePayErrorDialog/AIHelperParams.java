/*
 * Holds the payment error details that GooglePayErrorUtil gathers for the support helper dialog:
 * app, role, user, order number, response code and message.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import androidx.annotation.NonNull;

public class AIHelperParams {
    public String AppName;
    public String PID;
    public String RoleId;
    public String UserId;
    public String GameOrderNo;
    public String ResponseCode;
    public String ResponseMsg;

    public AIHelperParams(String appName, String pid, String roleId, String userId, String gameOrderNo, String responseCode, String responseMsg) {
        AppName = appName;
        PID = pid;
        RoleId = roleId;
        UserId = userId;
        GameOrderNo = gameOrderNo;
        ResponseCode = responseCode;
        ResponseMsg = responseMsg;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a brace-wrapped key=value list in which every field except AppName is
        // single-quoted, and a null field prints as the word null.
        return "{" +
                "AppName=" + AppName +
                ", PID='" + PID + '\'' +
                ", RoleId='" + RoleId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", GameOrderNo='" + GameOrderNo + '\'' +
                ", ResponseCode='" + ResponseCode + '\'' +
                ", ResponseMsg='" + ResponseMsg + '\'' +
                '}';
    }
}
