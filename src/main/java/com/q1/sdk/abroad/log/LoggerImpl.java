/*
 * Implements ILog on one Logger held in a static field that all instances share. Tagged calls are
 * folded into "tag -> msg" and sent to the untagged methods, which fetch the logger lazily.
 */
package com.q1.sdk.abroad.log;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;

/**
 * 日志类
 */
public class LoggerImpl implements ILog{
    private static final String TAG = "Q1SDK";
    private static Logger sLogger;

    public LoggerImpl(){

    }

    /**
     * On first use, builds a plain logger with only the tag; calls made before init write through
     * this logger.
     */
    private static Logger getLogger() {
        if (null == sLogger) {
            sLogger = new Logger.Builder()
                    .tag(TAG)
                    .build();
        }
        return sLogger;
    }

    @Override
    public void d(String tag, String msg) {
        d(tag + " -> " + msg);
    }

    @Override
    public void e(String tag, String msg) {
        e(tag + " -> " + msg);
    }

    @Override
    public void i(String tag, String msg) {
        i(tag + " -> " + msg);
    }

    public void init(int logLevel, String logPath) {
        CommLogUtils.setLogLevel(logLevel);

        // Replaces any existing logger, so output after this call is filtered by logLevel and
        // cached to disk at logPath, up to 10000 lines.
        sLogger = new Logger.Builder()
                .needDiskCache(true)
                .cacheFilePath(logPath)
                .maxCacheLine(10000)
                .level(logLevel)
                .tag(TAG)
                .build();
    }

    @Override
    public void w(String tag, String msg) {
        w(tag + " -> " + msg);
    }

    @Override
    public void d(Object msg) {
        getLogger().d(msg);
    }

    @Override
    public void e(Object msg) {
        getLogger().e(msg);
    }

    @Override
    public void i(Object msg) {
        getLogger().i(msg);
    }

    @Override
    public void w(Object msg) {
        getLogger().w(msg);
    }
}
