// Stand-in for the Login with Amazon AuthorizeResult.
package com.amazon.identity.auth.device.api.authorization;

/**
 * Lacks the library's authorization code getter; only these four values are held.
 */
public class AuthorizeResult {
    private final User user;
    private final String accessToken;
    private final String clientId;
    private final String redirectURI;

    AuthorizeResult(User user, String accessToken, String clientId, String redirectURI) {
        this.user = user;
        this.accessToken = accessToken;
        this.clientId = clientId;
        this.redirectURI = redirectURI;
    }

    public User getUser() {
        return user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectURI() {
        return redirectURI;
    }
}
