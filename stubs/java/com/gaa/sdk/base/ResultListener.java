// Stand-in for the ONE store (GAA) ResultListener.
package com.gaa.sdk.base;

public interface ResultListener {
    void onResponse(int responseCode, String message);
}
