// Stand-in for AIHelp's OnMessageCountArrivedCallback listener.
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
