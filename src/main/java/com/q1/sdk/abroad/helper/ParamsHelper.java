/*
 * Builds String-keyed parameter maps for requests and event properties. Each Builder owns a fresh
 * ParamsHelper and fills its HashMap through chained put calls. build returns that same map rather
 * than a copy, so later puts on the same builder still change a map already returned.
 */
package com.q1.sdk.abroad.helper;

import java.util.HashMap;
import java.util.Map;

public class ParamsHelper {

    private Map<String, Object> params;

    public ParamsHelper() {
        params = new HashMap<>();
    }

    public static Builder createParams() {
        return new Builder();
    }

    public static Map<String, Object> createParams(String key, Object value) {
        return new Builder().put(key, value).build();
    }

    /**
     * Pairs keys with values by index; mismatched lengths yield an empty map.
     */
    public static Map<String, Object> createParams(String[] key, Object[] value) {
        Builder builder = new Builder();
        if (key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                builder.put(key[i], value[i]);
            }
        }
        return builder.build();
    }

    public static class Builder {


        private ParamsHelper mHelper;

        {
            // The instance initializer gives every Builder its own map, so maps from separate
            // builders never share entries.
            mHelper = new ParamsHelper();
        }

        public Map<String, Object> build() {
            return mHelper.params;
        }

        public Builder put(String key, Object value) {
            mHelper.params.put(key, value);
            return this;
        }
    }
}
