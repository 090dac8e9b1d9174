/*
 * An immutable pair of an OAuth 1.0a token and its secret, set once in the constructor and read
 * through two getters.
 */
package com.q1.sdk.abroad.twitter;

/**
 * An OAuth 1.0a token and its secret.
 */
public class TwitterAuthToken {

    private final String token;
    private final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
