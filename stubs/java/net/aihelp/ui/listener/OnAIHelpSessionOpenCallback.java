// Stand-in for AIHelp's OnAIHelpSessionOpenCallback listener.
package net.aihelp.ui.listener;

public interface OnAIHelpSessionOpenCallback {
    void onAIHelpSessionOpened();
}
