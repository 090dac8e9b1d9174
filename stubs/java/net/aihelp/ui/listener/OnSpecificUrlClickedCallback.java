// Stand-in for AIHelp's OnSpecificUrlClickedCallback listener.
package net.aihelp.ui.listener;

public interface OnSpecificUrlClickedCallback {
    void onSpecificUrlClicked(String url);
}
