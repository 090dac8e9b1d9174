// Stand-in for AIHelp's OnNetworkCheckResultCallback listener.
package net.aihelp.ui.listener;

public interface OnNetworkCheckResultCallback {
    void onNetworkCheckResult(String result);
}
