// Stand-in for the simplesdk LoginResult.
package com.simplesdk.base.userpayment;

public class LoginResult {
    private final String sessionToken;
    private final String gameAccountId;

    public LoginResult(String sessionToken, String gameAccountId) {
        this.sessionToken = sessionToken;
        this.gameAccountId = gameAccountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getGameAccountId() {
        return gameAccountId;
    }
}
