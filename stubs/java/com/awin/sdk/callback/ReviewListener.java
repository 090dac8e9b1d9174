// Stand-in for the Awin SDK ReviewListener.
package com.awin.sdk.callback;

public interface ReviewListener {
    void OnComplete();

    void onInitSuccess();
}
