// Stand-in for the simplesdk UserInfoResult.
package com.simplesdk.base.userpayment;

import java.util.List;

public class UserInfoResult {
    private final String gameAccountId;
    private final String gameId;
    private final List<PlatformAccountInfo> loginInfo;

    public UserInfoResult(String gameAccountId, String gameId, List<PlatformAccountInfo> loginInfo) {
        this.gameAccountId = gameAccountId;
        this.gameId = gameId;
        this.loginInfo = loginInfo;
    }

    public String getGameAccountId() {
        return gameAccountId;
    }

    public String getGameId() {
        return gameId;
    }

    public List<PlatformAccountInfo> getLoginInfo() {
        return loginInfo;
    }
}
