/*
 * Carries a server response whose result payload configures logging, crash capture, frame-rate
 * "blocked" detection and event reporting. The outer class adds only the result field to what
 * BaseRespEntityV2 provides. The nested resultBean is a plain holder: setters store values with no
 * checks or conversions, so ints read 0, booleans false and references null until something sets
 * them. Many fields are typed Object, so any value a deserializer produces fits, whether a string
 * or a number, and readers must check the runtime type before casting. The raw customParams string
 * and the mCustomParamsMap map are stored separately, and nothing here derives one from the other.
 */
package com.q1.sdk.abroad.entity;

import java.util.Map;

public class DeveloperConfigEntity extends BaseRespEntityV2 {

    /**
     * Null until setResult runs, so callers of getResult need a null check before reading any
     * setting.
     */
    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public void setResult(resultBean result) {
        this.result = result;
    }

    /**
     * Payload bean; every getter returns the stored field unchanged, with no defaults beyond
     * Java's own zero, false and null.
     */
    public static class resultBean {
        /**
         * Object-typed fields such as id and name accept whatever type is assigned; a cast to
         * String fails if a number was stored.
         */
        private Object id;
        private Object name;
        /**
         * openLog, openCrash and openBlocked default to false, so a response lacking them leaves
         * each getter reporting false.
         */
        private boolean openLog;
        private int logcatLevel;
        private int reportLevel;
        private int logLevel;
        private Object logKey;
        private int logValidity;
        private int logUpLoading;
        private Object logUpLoadingUrl;
        private boolean openCrash;
        private boolean openBlocked;
        private int blockedFps;
        private int blockedIntervalValue;
        private Object reportBlackList;
        private Object paramsBlackList;
        private Object reportParams;
        private Object reportEvent;
        /**
         * Setting customParams does not touch mCustomParamsMap, and setting the map does not
         * change this string; keep both in step when editing either.
         */
        private String customParams;
        private Map<String, Object> mCustomParamsMap;

        public int getBlockedFps() {
            return blockedFps;
        }

        public int getBlockedIntervalValue() {
            return blockedIntervalValue;
        }

        public String getCustomParams() {
            return customParams;
        }

        public Map<String, Object> getCustomParamsMap() {
            return mCustomParamsMap;
        }

        public Object getId() {
            return id;
        }

        public Object getLogKey() {
            return logKey;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public int getLogUpLoading() {
            return logUpLoading;
        }

        public Object getLogUpLoadingUrl() {
            return logUpLoadingUrl;
        }

        public int getLogValidity() {
            return logValidity;
        }

        public int getLogcatLevel() {
            return logcatLevel;
        }

        public Object getName() {
            return name;
        }

        public Object getParamsBlackList() {
            return paramsBlackList;
        }

        public Object getReportBlackList() {
            return reportBlackList;
        }

        public Object getReportEvent() {
            return reportEvent;
        }

        public int getReportLevel() {
            return reportLevel;
        }

        public Object getReportParams() {
            return reportParams;
        }

        public boolean isOpenBlocked() {
            return openBlocked;
        }

        public boolean isOpenCrash() {
            return openCrash;
        }

        public boolean isOpenLog() {
            return openLog;
        }

        public void setBlockedFps(int blockedFps) {
            this.blockedFps = blockedFps;
        }

        public void setBlockedIntervalValue(int blockedIntervalValue) {
            this.blockedIntervalValue = blockedIntervalValue;
        }

        public void setCustomParams(String customParams) {
            this.customParams = customParams;
        }

        /**
         * Keeps the caller's map reference rather than a copy, so later changes to that map show
         * through getCustomParamsMap.
         */
        public void setCustomParamsMap(Map<String, Object> customParamsMap) {
            mCustomParamsMap = customParamsMap;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setLogKey(Object logKey) {
            this.logKey = logKey;
        }

        public void setLogLevel(int logLevel) {
            this.logLevel = logLevel;
        }

        public void setLogUpLoading(int logUpLoading) {
            this.logUpLoading = logUpLoading;
        }

        public void setLogUpLoadingUrl(Object logUpLoadingUrl) {
            this.logUpLoadingUrl = logUpLoadingUrl;
        }

        public void setLogValidity(int logValidity) {
            this.logValidity = logValidity;
        }

        public void setLogcatLevel(int logcatLevel) {
            this.logcatLevel = logcatLevel;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setOpenBlocked(boolean openBlocked) {
            this.openBlocked = openBlocked;
        }

        public void setOpenCrash(boolean openCrash) {
            this.openCrash = openCrash;
        }

        public void setOpenLog(boolean openLog) {
            this.openLog = openLog;
        }

        public void setParamsBlackList(Object paramsBlackList) {
            this.paramsBlackList = paramsBlackList;
        }

        public void setReportBlackList(Object reportBlackList) {
            this.reportBlackList = reportBlackList;
        }

        public void setReportEvent(Object reportEvent) {
            this.reportEvent = reportEvent;
        }

        public void setReportLevel(int reportLevel) {
            this.reportLevel = reportLevel;
        }

        public void setReportParams(Object reportParams) {
            this.reportParams = reportParams;
        }

        @Override
        public String toString() {
            return "DeveloperConfigEntity{" +
                    "id=" + id +
                    ", name=" + name +
                    ", openLog=" + openLog +
                    ", logcatLevel=" + logcatLevel +
                    ", reportLevel=" + reportLevel +
                    ", logLevel=" + logLevel +
                    ", logKey=" + logKey +
                    ", logValidity=" + logValidity +
                    ", logUpLoading=" + logUpLoading +
                    ", logUpLoadingUrl=" + logUpLoadingUrl +
                    ", openCrash=" + openCrash +
                    ", openBlocked=" + openBlocked +
                    ", blockedFps=" + blockedFps +
                    ", blockedIntervalValue=" + blockedIntervalValue +
                    ", reportBlackList=" + reportBlackList +
                    ", paramsBlackList=" + paramsBlackList +
                    ", reportParams=" + reportParams +
                    ", reportEvent=" + reportEvent +
                    ", customParams='" + customParams + '\'' +
                    ", mCustomParamsMap=" + mCustomParamsMap +
                    '}';
        }

        /**
         * Plain string key/value pair whose fields are named Key and Value with capitals; each
         * setter writes its field directly.
         */
        public static class CustomParams {
            private String Key;
            private String Value;

            public String getKey() {
                return Key;
            }

            public String getValue() {
                return Value;
            }

            public void setKey(String key) {
                Key = key;
            }

            public void setValue(String value) {
                Value = value;
            }
        }
    }
}
