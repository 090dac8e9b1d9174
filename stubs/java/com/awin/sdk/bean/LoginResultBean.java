// Stand-in for the Awin SDK LoginResultBean (only its DataBean is used).
package com.awin.sdk.bean;

public class LoginResultBean {
    public static class DataBean {
        public String account;
        public String token;
        public int is_bind_google;
        public int is_bind_facebook;
    }
}
