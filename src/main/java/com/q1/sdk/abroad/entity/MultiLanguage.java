/*
 * Pairs a language string with languageToZN. The constructor is private, so instances come from
 * the nested Builder, which copies both values into the new object through the setters.
 */
package com.q1.sdk.abroad.entity;

public class MultiLanguage {
    private String language;
    private String languageToZN;

    public String getLanguage() {
        return language;
    }

    public String getLanguageToZN() {
        return languageToZN;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageToZN(String languageToZN) {
        this.languageToZN = languageToZN;
    }

    private MultiLanguage(Builder builder) {
        setLanguage(builder.language);
        setLanguageToZN(builder.languageToZN);
    }

    public static final class Builder {
        private String language;
        private String languageToZN;

        public Builder() {
        }

        /**
         * Each call makes a new instance from the builder's current values, so later builder calls
         * never alter objects already built.
         */
        public MultiLanguage build() {
            return new MultiLanguage(this);
        }

        public Builder language(String val) {
            language = val;
            return this;
        }

        public Builder languageToZN(String val) {
            languageToZN = val;
            return this;
        }
    }
}
