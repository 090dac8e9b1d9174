// Stand-in for the simplesdk LOGIN_TYPE.
package com.simplesdk.base.userpayment;

public enum LOGIN_TYPE {
    DEVICE, GOOGLE_PLAY, FACEBOOK
}
