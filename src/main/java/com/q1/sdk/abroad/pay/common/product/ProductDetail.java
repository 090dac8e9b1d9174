/*
 * A value holder for one store product. A ProductDetail is created only through the nested
 * Builder, because its constructor is private. The public setters stay available, so a built
 * instance can still be changed afterwards.
 */
package com.q1.sdk.abroad.pay.common.product;

public class ProductDetail {

    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without going through the setters.
     */
    String productId;
    String productType; // 商品类型
    String localizedTitle; // 商品标题
    String localizedDescription; // 商品描述
    String countryCode; // 结算国家地区的国家/地区代码
    String currencyCode; // 标准 ISO 货币代码： "USD"
    String localCurrencySymbol; // 本地货币符号
    /**
     * A primitive, so an unset amount reads as 0, never null. It is stored exactly as given, with
     * no unit conversion here.
     */
    long amount; // 以货币代码为单位的价格
    String localePrice; // 商品本地化的价格
    String name; // 商品名称

    /**
     * 商品 id
     *
     * @return 商品 id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Like every setter in this class, it stores the value as given, with no null or format check.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 商品标题
     *
     * @return 商品标题
     */
    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public void setLocalizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    /**
     * 商品描述
     *
     * @return 商品的描述
     */
    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

    /**
     * 国家代码
     *
     * @return 国家代码
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 商品的货币代码
     *
     * @return 商品的货币代码
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * 商品的货币符号
     *
     * @return 商品的货币符号
     */
    public String getLocalCurrencySymbol() {
        return localCurrencySymbol;
    }

    public void setLocalCurrencySymbol(String localCurrencySymbol) {
        this.localCurrencySymbol = localCurrencySymbol;
    }

    /**
     * 以货币代码为单位的价格
     *
     * @return 以货币代码为单位的价格
     */
    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * 本地化的商品价格
     *
     * @return 本地化的商品价格
     */
    public String getLocalePrice() {
        return localePrice;
    }

    public void setLocalePrice(String localePrice) {
        this.localePrice = localePrice;
    }

    /**
     * 商品名字
     *
     * @return 商品名字
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 商品类型「subs-订阅」或「inapp-非订阅」
     *
     * @return 商品类型
     */
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Copies all ten builder fields through the setters. Strings are shared references and amount
     * is copied, so changing the builder later does not alter this instance.
     */
    private ProductDetail(Builder builder) {
        setProductId(builder.productId);
        setLocalizedTitle(builder.localizedTitle);
        setLocalizedDescription(builder.localizedDescription);
        setCountryCode(builder.countryCode);
        setCurrencyCode(builder.currencyCode);
        setLocalCurrencySymbol(builder.localCurrencySymbol);
        setAmount(builder.amount);
        setLocalePrice(builder.localePrice);
        setName(builder.name);
        setProductType(builder.productType);
    }

    /**
     * Each method stores one value and returns the same builder for chaining. For example, new
     * Builder().productId("p1").build() gives productId "p1", a null for every other String and an
     * amount of 0.
     */
    public static final class Builder {

        private String productId;
        private String localizedTitle;
        private String localizedDescription;
        private String countryCode;
        private String currencyCode;
        private String localCurrencySymbol;
        /**
         * Defaults to 0 when amount(long) is never called.
         */
        private long amount;
        private String localePrice;
        private String name;
        private String productType;

        /**
         * Needs no arguments, because every field is optional and keeps its Java default until it
         * is set.
         */
        public Builder() {
        }

        public Builder productId(String val) {
            productId = val;
            return this;
        }

        public Builder localizedTitle(String val) {
            localizedTitle = val;
            return this;
        }

        public Builder localizedDescription(String val) {
            localizedDescription = val;
            return this;
        }

        public Builder countryCode(String val) {
            countryCode = val;
            return this;
        }

        public Builder currencyCode(String val) {
            currencyCode = val;
            return this;
        }

        public Builder localCurrencySymbol(String val) {
            localCurrencySymbol = val;
            return this;
        }

        public Builder amount(long val) {
            amount = val;
            return this;
        }

        public Builder localePrice(String val) {
            localePrice = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder productType(String val) {
            productType = val;
            return this;
        }

        /**
         * Each call returns a new ProductDetail, so one builder can be reused to produce several
         * instances that differ by the fields changed between calls.
         */
        public ProductDetail build() {
            return new ProductDetail(this);
        }
    }
}
