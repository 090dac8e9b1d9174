/*
 * Extends Result with a flag saying whether binding is allowed and the UserInfo that goes with it.
 * Both are set and read without checks.
 */
package com.q1.sdk.abroad.entity;

public class BindingResult extends Result {
    private boolean mCanBinding;
    private UserInfo mUserInfo;

    public boolean isCanBinding() {
        return mCanBinding;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setCanBinding(boolean canBinding) {
        mCanBinding = canBinding;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
