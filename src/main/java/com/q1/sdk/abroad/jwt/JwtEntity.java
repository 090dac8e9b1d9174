/*
 * Keeps the claim map it is given as is, with no copy, so later changes to that map show through
 * getForName.
 */
package com.q1.sdk.abroad.jwt;

import java.util.Map;

/**
 * The JWT payload: claims by name.
 */
public class JwtEntity {

    private final Map<String, Claim> claims;

    public JwtEntity(Map<String, Claim> claims) {
        this.claims = claims;
    }

    /**
     * Null when the payload has no claim of that name.
     */
    public Claim getForName(String name) {
        return claims.get(name);
    }
}
