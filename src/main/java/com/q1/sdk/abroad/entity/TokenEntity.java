/*
 * Reuses LoginEntity.TokenBean, so refreshed tokens are read exactly like login tokens.
 */
package com.q1.sdk.abroad.entity;

/**
 * REFRESH_TOKEN answer: the same result as a login.
 */
public class TokenEntity extends BaseRespEntityV2 {

    private LoginEntity.TokenBean result;

    public LoginEntity.TokenBean getResult() {
        return result;
    }
}
