// Stand-in for the Facebook SDK's AccessToken: a token for a signed-in account,
// with the account's id, name and e-mail, and the current token of the process.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    final String name;
    final String email;
    private final long expires;

    /**
     * Unlike the Facebook SDK's token, this one carries the account's name and e-mail and takes no
     * application id or permissions.
     */
    public AccessToken(String token, String userId, String name, String email, long expires) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
