/*
 * Plain mutable holder. content may be any object, not only a string.
 */
package com.q1.common.log;

/**
 * One log line as Logger passes it on.
 */
public class LogInfo {
    public int logLevel;
    public String tag;
    public String levelName;
    public Object content;
}
