/*
 * Named loggers, created through Builder, register themselves in a static map keyed by tag, and
 * static helpers look them up there. Each d/e/i/v/w call wraps the message in a LogInfo. It then
 * notifies every callback, prints to Android Log only when the level reaches mLevel, and, if disk
 * caching is on, hands a timestamped line to CacheManager. Callbacks and the disk copy are not
 * filtered by level; only the Log output is.
 */
package com.q1.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.FileUtils;
import com.q1.common.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Logger {

    /**
     * 0x400 is above every other level, so as mLevel it silences Log output, but callbacks and
     * disk saving still receive messages.
     */
    public static final int LOG_LEVEL_NONE = 0x400;
    public static final int LOG_LEVEL_VERBOSE = 0x001;
    public static final int LOG_LEVEL_DEBUG = 0x002;
    public static final int LOG_LEVEL_INFO = 0x003;
    public static final int LOG_LEVEL_WARNING = 0x004;
    public static final int LOG_LEVEL_ERROR = 0x005;

    /**
     * Filled by the constructor with the tag current at build time; building a second Logger with
     * the same tag replaces the first in the map.
     */
    private static final Map<String, Logger> sCache = new HashMap<>();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final boolean mNeedDiskCache;
    private final String mCacheFilePath;
    private String mTag;
    private int mLevel;
    private CacheManager mCacheManager;

    public static void addCallback(String tag, Callback callback) {
        Logger logger = shareInstance(tag);
        // Prints the looked-up logger, or "null", under a fixed tag before the null check.
        Log.d("q1test", "" + logger);
        if (logger == null) {
            return;
        }

        logger.addCallback(callback);
    }

    private void loggerInternal(final LogInfo info) {
        final int level = info.logLevel;
        final String content = String.valueOf(info.content);

        // Levels compare numerically: with mLevel DEBUG (2), a VERBOSE (1) message stops here. A
        // value above mLevel that matches no case prints nothing.
        if (level < mLevel) {
            return;
        }

        switch (level) {
            case LOG_LEVEL_ERROR:
                Log.e(mTag, content);
                break;
            case LOG_LEVEL_WARNING:
                Log.w(mTag, content);
                break;
            case LOG_LEVEL_INFO:
                Log.i(mTag, content);
                break;
            case LOG_LEVEL_DEBUG:
                Log.d(mTag, content);
                break;
            case LOG_LEVEL_VERBOSE:
                Log.v(mTag, content);
                break;
        }
    }

    public static void removeCallback(String tag, Callback callback) {
        Logger logger = shareInstance(tag);
        if (logger == null) {
            return;
        }

        logger.removeCallback(callback);
    }

    private void saveInternal(LogInfo logInfo) {

        if (!mNeedDiskCache) {
            return;
        }

        // Only set when the builder enabled disk caching and gave a non-empty path.
        if (mCacheManager == null) {
            return;
        }

        // Recreates the file if it is missing on every call; a null result skips the save.
        File cacheFile = FileUtils.createFileIfNotExists(mCacheFilePath);

        if (cacheFile == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Produces a line such as "<time> D/Q1SDK_COMMON: message", with the one-letter level name
        // chosen in log.
        sb.append(TimeUtils.currentTime())
                .append(" ")
                .append(logInfo.levelName)
                .append("/")
                .append(logInfo.tag)
                .append(": ")
                .append(logInfo.content);

        mCacheManager.save(sb.toString());
    }

    /**
     * Returns any registered logger; HashMap iteration order is not defined, so with several tags
     * the choice is arbitrary. Returns null if none has been built.
     */
    public static Logger shareInstance() {

        if (sCache.size() == 0) {
            return null;
        }

        return sCache.values().iterator().next();
    }

    /**
     * @param tag 日志输出标签
     * @return 获取与日志输出标签相匹配的Logger
     */
    public static Logger shareInstance(String tag) {
        // Returns null for a tag that no Logger was built with.
        if (sCache.containsKey(tag)) {
            return sCache.get(tag);
        }

        return null;
    }

    public void d(Object msg) {
        log(LOG_LEVEL_DEBUG, msg);
    }

    public void e(Object msg) {
        log(LOG_LEVEL_ERROR, msg);
    }

    public void i(Object msg) {
        log(LOG_LEVEL_INFO, msg);
    }

    public void setLogLevel(int level) {
        mLevel = level;
    }

    /**
     * Changes the tag used for output, callbacks and disk lines, but does not re-key sCache, so
     * shareInstance with the new tag will not find this logger.
     */
    public Logger tag(String tag) {
        this.mTag = tag;
        return this;
    }

    public void v(Object msg) {
        log(LOG_LEVEL_VERBOSE, msg);
    }

    public void w(Object msg) {
        log(LOG_LEVEL_WARNING, msg);
    }

    /**
     * Defaults: tag "Q1SDK_COMMON", DEBUG level, disk caching off, at most 1024 cached lines.
     */
    public static class Builder {
        private String tag = "Q1SDK_COMMON";
        private int level = LOG_LEVEL_DEBUG;
        private boolean needDiskCache = false;
        private int maxCacheLine = 1024;
        private String cacheFilePath;
        private Callback callback;

        public Logger build() {
            return new Logger(this);
        }

        public Builder cacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder maxCacheLine(int maxCacheLine) {
            this.maxCacheLine = maxCacheLine;
            return this;
        }

        public Builder needDiskCache(boolean needDiskCache) {
            this.needDiskCache = needDiskCache;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }
    }

    public void removeCallback(Callback callback) {
        // The list allows duplicates, so a callback added twice is called twice per message, and
        // each remove drops only one occurrence.
        mCallbacks.remove(callback);
    }

    public void addCallback(Callback callback) {
        if (callback == null) {
            return;
        }

        mCallbacks.add(callback);
    }

    /**
     * Callbacks are notified here before any level check, so they also receive messages below
     * mLevel.
     */
    private void log(int logLevel, Object content) {
        LogInfo logInfo = new LogInfo();
        logInfo.logLevel = logLevel;
        logInfo.content = content;
        logInfo.tag = mTag;

        // An unknown level keeps an empty level name and notifies no callbacks, but is still
        // passed to saveInternal.
        String levelName = "";
        switch (logLevel) {
            case LOG_LEVEL_ERROR:
                levelName = "E";
                for (Callback logCallback : mCallbacks) {
                    logCallback.e(mTag, String.valueOf(content));
                }
                break;
            case LOG_LEVEL_WARNING:
                levelName = "W";
                for (Callback logCallback : mCallbacks) {
                    logCallback.w(mTag, String.valueOf(content));
                }
                break;
            case LOG_LEVEL_INFO:
                levelName = "I";
                for (Callback logCallback : mCallbacks) {
                    logCallback.i(mTag, String.valueOf(content));
                }
                break;
            case LOG_LEVEL_DEBUG:
                levelName = "D";
                for (Callback logCallback : mCallbacks) {
                    logCallback.d(mTag, String.valueOf(content));
                }
                break;
            case LOG_LEVEL_VERBOSE:
                levelName = "V";
                for (Callback logCallback : mCallbacks) {
                    logCallback.v(mTag, String.valueOf(content));
                }
                break;
        }

        logInfo.levelName = levelName;
        loggerInternal(logInfo);

        saveInternal(logInfo);
    }

    private Logger(Builder builder) {
        mTag = builder.tag;
        mLevel = builder.level;
        mNeedDiskCache = builder.needDiskCache;
        mCacheFilePath = builder.cacheFilePath;
        int maxCacheLine = builder.maxCacheLine;
        // If disk caching is requested with an empty path, no CacheManager is made and
        // saveInternal silently does nothing.
        if (mNeedDiskCache) {

            if (!TextUtils.isEmpty(mCacheFilePath)) {
                mCacheManager = new CacheManager(maxCacheLine, mCacheFilePath);
            }
        }

        // A null builder callback is ignored by addCallback; registration comes last, after all
        // fields are set.
        this.addCallback(builder.callback);
        sCache.put(mTag, this);
    }
}
