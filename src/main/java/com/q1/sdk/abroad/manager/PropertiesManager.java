/*
 * init loads the settings; the two getters then answer whether track logging is on and which log
 * level applies.
 */
package com.q1.sdk.abroad.manager;

public interface PropertiesManager {
    void init();

    boolean enableTrackLog();

    int getLogLevel();
}
