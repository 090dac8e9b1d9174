// Stand-in for AIHelp's OnAIHelpInitializedCallback listener.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
