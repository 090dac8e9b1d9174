/*
 * Read-only from outside. Only the nested builder can set code and msg, and it writes the private
 * fields directly because it is a nested class.
 */
package com.q1.common.reporter.entity;

/**
 * One strategy's result for one request; code 0 means sent.
 */
public class StrategyResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static final class StrategiesResponseBuilder {
        private int code;
        private String msg;

        public StrategiesResponseBuilder code(int val) {
            code = val;
            return this;
        }

        public StrategiesResponseBuilder msg(String val) {
            msg = val;
            return this;
        }

        /**
         * An unset code stays 0, so a builder used without code() yields a response that reads as
         * sent.
         */
        public StrategyResponse build() {
            StrategyResponse response = new StrategyResponse();
            response.code = code;
            response.msg = msg;
            return response;
        }
    }
}
