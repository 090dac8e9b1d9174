// Stand-in for the Login with Amazon ProfileScope.
package com.amazon.identity.auth.device.api.authorization;

public class ProfileScope {
    public static Scope userId() {
        return new Scope("profile:user_id");
    }

    public static Scope profile() {
        return new Scope("profile");
    }

    public static Scope postalCode() {
        return new Scope("postal_code");
    }
}
