/*
 * The token pair lives in the nested TokenBean, which TokenEntity reuses, so login and refresh
 * answers are read the same way. Only getters are exposed.
 */
package com.q1.sdk.abroad.entity;

/**
 * GUEST_LOGIN / THIRD_LOGIN answer: the access token (a JWT) and the refresh token.
 */
public class LoginEntity extends BaseRespEntityV2 {

    private TokenBean result;

    public TokenBean getResult() {
        return result;
    }

    public static class TokenBean {
        private String accessToken;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
