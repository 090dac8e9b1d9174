// Stand-in for the Cocos engine's CocosJavascriptJavaBridge: there is no script engine, so each script sent to
// the game is printed as "[js] <script>" and kept in a list that tests can read.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CocosJavascriptJavaBridge {
    public static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<>());

    public static void evalString(String script) {
        System.out.println("[js] " + script);
        SCRIPTS.add(script);
    }
}
