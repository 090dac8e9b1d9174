// Stand-in for the Login with Amazon User.
package com.amazon.identity.auth.device.api.authorization;

/**
 * Lacks the library's postal code, user info and fetch methods.
 */
public class User {
    private final String userId;
    private final String userEmail;
    private final String userName;

    User(String userId, String userEmail, String userName) {
        this.userId = userId;
        this.userEmail = userEmail;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }
}
