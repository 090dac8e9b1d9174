// Stand-in for the tanwan SDK TwUserInfo: a signed-in account.
package com.tanwan.mobile.net.status;

public class TwUserInfo {
    private final String uid;
    private final String token;

    public TwUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUpgrade() {
        return "0";
    }

    public String getWhiteListFlag() {
        return "0";
    }
}
