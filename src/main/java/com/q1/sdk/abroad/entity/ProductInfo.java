/*
 * Store product that can only be assembled through the nested Builder, which writes straight into
 * the private fields.
 */
package com.q1.sdk.abroad.entity;

/**
 * A store product as handed to the game.
 */
public class ProductInfo {

    private String productId;
    private String type;
    private String price;
    /**
     * Price in millionths of a currency unit, e.g. 1990000 is 1.99 in price_currency_code; price
     * holds the display text.
     */
    private long price_amount_micros;
    private String price_currency_code;
    private String title;
    private String description;

    public static class Builder {
        /**
         * The Builder keeps one ProductInfo, and build returns that same instance. A setter called
         * after build therefore changes the built product, and a second build returns the same
         * object.
         */
        private final ProductInfo info = new ProductInfo();

        public Builder productId(String productId) {
            info.productId = productId;
            return this;
        }

        public Builder type(String type) {
            info.type = type;
            return this;
        }

        public Builder price(String price) {
            info.price = price;
            return this;
        }

        public Builder price_amount_micros(long micros) {
            info.price_amount_micros = micros;
            return this;
        }

        public Builder price_currency_code(String code) {
            info.price_currency_code = code;
            return this;
        }

        public Builder title(String title) {
            info.title = title;
            return this;
        }

        public Builder description(String description) {
            info.description = description;
            return this;
        }

        public ProductInfo build() {
            return info;
        }
    }
}
