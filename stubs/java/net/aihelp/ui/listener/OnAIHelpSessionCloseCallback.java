// Stand-in for AIHelp's OnAIHelpSessionCloseCallback listener.
package net.aihelp.ui.listener;

public interface OnAIHelpSessionCloseCallback {
    void onAIHelpSessionClosed();
}
