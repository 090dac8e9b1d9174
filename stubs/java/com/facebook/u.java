// Stand-in for the Facebook SDK's AccessToken (shrunk name com.facebook.u): a token for a signed-in account,
// with the account's id, name and e-mail, and the current token of the process.
package com.facebook;

public class u {
    private static u current;

    private final String token;
    private final String userId;
    final String name;
    final String email;
    private final long expires;

    public u(String token, String userId, String name, String email, long expires) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.expires = expires;
    }

    /** getCurrentAccessToken() */
    public static u d() {
        return current;
    }

    /** setCurrentAccessToken(u) */
    public static void p(u token) {
        current = token;
    }

    /** getToken() */
    public String m() {
        return token;
    }

    /** getUserId() */
    public String n() {
        return userId;
    }

    /** isExpired() */
    public boolean o() {
        return System.currentTimeMillis() >= expires;
    }
}
