/*
 * Holds per-request settings: three timeouts, a retry count, a time unit, and upload and download
 * progress listeners. Instances come only from the nested builder. Its defaults are 10000 for each
 * timeout in milliseconds, and zero retries. Build copies the builder's current values into a new
 * config, so builder changes made afterwards do not reach configs already built. The listeners
 * have no getters and are reachable only as protected fields.
 */
package com.q1.common.net.okhttp.config;

import com.q1.common.net.okhttp.body.ProgressListener;

import java.util.concurrent.TimeUnit;

public class RequestConfig {

    /**
     * The starting value for each of the three builder timeouts, paired with the default unit
     * TimeUnit.MILLISECONDS.
     */
    public static final int DEFAULT_MILLISECONDS = 10000;
    private int connTimeOut;
    private int maxRetry;
    private int readTimeOut;
    /**
     * The timeouts are stored as plain numbers next to this unit. Calling timeUnit(SECONDS) alone
     * leaves each timeout at 10000 with unit SECONDS.
     */
    private TimeUnit timeUnit;
    private int writeTimeOut;
    protected ProgressListener downloadListener;
    protected ProgressListener upLoadListener;

    public int getConnTimeOut() {
        return connTimeOut;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    /**
     * 私有构造方法
     */
    private RequestConfig() {
    }

    public static final class RequestConfigBuilder {
        private int readTimeOut = DEFAULT_MILLISECONDS;
        private int writeTimeOut = DEFAULT_MILLISECONDS;
        private int connTimeOut = DEFAULT_MILLISECONDS;
        /**
         * Left at zero unless maxRetry is called; none of the setters check their values, so zero
         * or negative numbers are stored as given.
         */
        private int maxRetry;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        private ProgressListener downloadListener;
        private ProgressListener upLoadListener;

        private RequestConfigBuilder() {
        }

        /**
         * The builder's constructor is private, so this factory is the only way to get a builder.
         */
        public static RequestConfigBuilder builderRequestConfig() {
            return new RequestConfigBuilder();
        }

        /**
         * Each call returns a new config that is a snapshot of the builder's values. One builder
         * can produce several configs, and they share the same listener objects.
         */
        public RequestConfig build() {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.readTimeOut = this.readTimeOut;
            requestConfig.writeTimeOut = this.writeTimeOut;
            requestConfig.connTimeOut = this.connTimeOut;
            requestConfig.maxRetry = this.maxRetry;
            requestConfig.upLoadListener = this.upLoadListener;
            requestConfig.timeUnit = this.timeUnit;
            requestConfig.downloadListener = this.downloadListener;
            return requestConfig;
        }

        public RequestConfigBuilder connTimeOut(int connTimeOut) {
            this.connTimeOut = connTimeOut;
            return this;
        }

        public RequestConfigBuilder downloadListener(ProgressListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public RequestConfigBuilder maxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public RequestConfigBuilder readTimeOut(int readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public RequestConfigBuilder timeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public RequestConfigBuilder upLoadListener(ProgressListener upLoadListener) {
            this.upLoadListener = upLoadListener;
            return this;
        }

        public RequestConfigBuilder writeTimeOut(int writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }
    }
}
