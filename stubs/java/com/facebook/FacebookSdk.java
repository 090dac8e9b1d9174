// Stand-in for the Facebook SDK's FacebookSdk: the stand-in needs no set-up, so it
// counts as initialized, as the real SDK is once its start-up provider has run.
package com.facebook;

public class FacebookSdk {
    public static boolean isInitialized() {
        return true;
    }
}
