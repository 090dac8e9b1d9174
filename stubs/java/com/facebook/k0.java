// Stand-in for the Facebook SDK's FacebookSdk (shrunk name com.facebook.k0): the stand-in needs no set-up, so it
// counts as initialized, as the real SDK is once its start-up provider has run.
package com.facebook;

public class k0 {
    /** isInitialized() */
    public static boolean w() {
        return true;
    }
}
