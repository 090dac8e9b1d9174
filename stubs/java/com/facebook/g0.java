// Stand-in for the Facebook SDK's FacebookException (shrunk name com.facebook.g0).
package com.facebook;

public class g0 extends RuntimeException {
    public g0(String message) {
        super(message);
    }
}
