/*
 * Wraps one value from a decoded JWT payload and converts it on request; every converter returns
 * null for a null value and otherwise parses the value's text form.
 */
package com.q1.sdk.abroad.jwt;

import java.util.Date;

/**
 * jwt 单条数据
 */
public class Claim {
    private final Object value;

    public Claim(Object value) {
        this.value = value;
    }

    /**
     * Only text equal to "true", ignoring case, gives true; any other value, such as 1, gives
     * false.
     */
    public Boolean asBoolean() {
        return value == null ? null : Boolean.parseBoolean("" + value);
    }

    /**
     * Reads the value as whole seconds and multiplies by 1000, so 60 becomes 60000 ms; text such
     * as "1.5" throws NumberFormatException.
     */
    public Date asDate() {
        if (value == null) {
            return null;
        }
        long second = Long.parseLong(asString());
        long millisecond = second * 1000;
        return new Date(millisecond);
    }

    public Double asDouble() {
        return value == null ? null : Double.parseDouble("" + value);
    }

    public Integer asInt() {
        return value == null ? null : Integer.parseInt("" + value);
    }

    public Long asLong() {
        return value == null ? null : Long.parseLong("" + value);
    }

    public <T> T asObject(Class<T> clazz) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // uses the result.
        return value == null ? null : (T)value;
    }

    public String asString() {
        return value == null ? null : "" + value;
    }
}
