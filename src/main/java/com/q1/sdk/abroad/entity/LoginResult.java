/*
 * Extends Result with the user's UserInfo and an int login type, which reads 0 until set.
 */
package com.q1.sdk.abroad.entity;

public class LoginResult extends Result {
    private UserInfo mUserInfo;
    private int mLoginType;

    public int getLoginType() {
        return mLoginType;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "mUserInfo=" + mUserInfo +
                ", mLoginType=" + mLoginType +
                '}';
    }
}
