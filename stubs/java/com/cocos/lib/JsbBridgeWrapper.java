// Stand-in for the Cocos engine's JsbBridgeWrapper: an event dispatched to the script is printed as "[js] <event>"
// and kept in CocosJavascriptJavaBridge's list with the scripts.
package com.cocos.lib;

public class JsbBridgeWrapper {
    private static final JsbBridgeWrapper INSTANCE = new JsbBridgeWrapper();

    public static JsbBridgeWrapper getInstance() {
        return INSTANCE;
    }

    public void dispatchEventToScript(String eventName) {
        CocosJavascriptJavaBridge.evalString(eventName);
    }
}
