// Stand-in for the simplesdk SimpleCallback.
package com.simplesdk.base;

public interface SimpleCallback {
    void callback(boolean success, String message);
}
