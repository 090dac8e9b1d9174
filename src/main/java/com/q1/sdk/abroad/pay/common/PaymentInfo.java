/*
 * Holds one purchase order as a mutable record: the game's order fields (product, order number and
 * signature, role, server, money, currency), a set of platform-prefixed fields, a State and a
 * check flag. Instances are made only through the nested Builder, whose build() hands itself to
 * the private constructor, which copies each builder field across. After that, every field can
 * still be replaced through its setter. checkInvalid() reports the first gap it keeps among the
 * required order fields. PaymentUtils reads the getters to turn an instance into maps, delimited
 * strings and event parameters.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import com.q1.sdk.abroad.util.LogUtils;

public class PaymentInfo {

    /**
     * Required by checkInvalid; createPaymentInfo in PaymentUtils fills it from the last
     * '*'-separated part of orderItem.
     */
    private String productId;
    private String productName;
    private String productType;
    private String orderNo;
    private String orderSign;
    /**
     * Required by checkInvalid; createPaymentInfo reads its last two '*'-separated parts as
     * productId and productName.
     */
    private String orderItem;
    private String roleId;
    private String roleName;
    /**
     * Stored under this name but written by Builder.payNotifyUrl and setPayNotifyUrl and read by
     * getPayNotifyUrl, so both names refer to this one value.
     */
    private String payCheckUrl;
    private String money;
    private String currencyType;
    private int roleLevel;
    /**
     * Plain int with no empty state: it is 0 when never set, and wrapperPayExtra always writes it.
     */
    private int serverId;
    private String userId;
    private String extra;
    /**
     * Integer code of the kind PaymentUtils.getPlatform maps to a platform key, which returns ""
     * for codes it does not list.
     */
    private int payType;
    private long createTime;
    private String developerPayload;
    private String orderExt;

    private String platform;
    /**
     * Filled from Builder.sdkOrderID and accessed through getSdkOrderID/setSdkOrderID; the
     * capitalisation differs between the field and its accessors.
     */
    private String sdkOrderId;
    private String platformOrderId;
    private String platformExtra;
    private String platformPurchaseData;
    private String platformDataSignature;
    private String platformObfuscatedAccountId;
    private String platformObfuscatedProfileId;

    /**
     * Purchase states are only stored and replaced here, through Builder.state and setState;
     * nothing in this class moves an instance from one state to another.
     */
    public enum State {
        UNPURCHASED,
        PENDING,
        PURCHASED,
        PURCHASED_AND_ACKNOWLEDGED,
        PURCHASED_CHECK_FAIL
    }
    /**
     * This default lasts only until the constructor body runs, because the constructor copies
     * builder.state. That value is null unless Builder.state(...) was called, so a built instance
     * can start with a null state.
     */
    private State state = State.UNPURCHASED;

    /**
     * No logic depends on this flag here; it is copied from the builder and read or replaced
     * through isCheckOk and setCheckOk.
     */
    private boolean isCheckOk = false;

    /**
     * Private so that instances come only from Builder.build(). Each builder field is copied one
     * to one, with payNotifyUrl landing in payCheckUrl and sdkOrderID in sdkOrderId. Nothing is
     * validated here; call checkInvalid() for that.
     */
    private PaymentInfo(Builder builder) {
        productId = builder.productId;
        productName = builder.productName;
        productType = builder.productType;
        orderNo = builder.orderNo;
        sdkOrderId = builder.sdkOrderID;
        userId = builder.userId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverId = builder.serverId;
        orderItem = builder.orderItem;
        orderSign = builder.orderSign;
        createTime = builder.createTime;
        currencyType = builder.currencyType;
        money = builder.money;
        extra = builder.extra;
        payType = builder.payType;
        payCheckUrl = builder.payNotifyUrl;

        developerPayload = builder.developerPayload;
        orderExt = builder.orderExt;

        platform = builder.platform;
        platformOrderId = builder.platformOrderId;
        platformExtra = builder.platformExtra;
        platformPurchaseData = builder.platformPurchaseData;
        platformDataSignature = builder.platformDataSignature;
        platformObfuscatedAccountId = builder.platformObfuscatedAccountId;
        platformObfuscatedProfileId = builder.platformObfuscatedProfileId;

        state = builder.state;

        isCheckOk = builder.isCheckOk;
    }

    /**
     * Each setter stores its argument and returns the same builder so calls chain, and a later
     * call for the same field overwrites an earlier one. Unset fields keep Java defaults: null for
     * strings and state, 0 for the ints and createTime, false for isCheckOk.
     */
    public static final class Builder {
        private String productId;
        private String productName;
        private String productType;
        private String orderNo;
        private String sdkOrderID;
        private String orderSign;
        private String orderItem;
        private String roleId;
        private String roleName;
        private String payNotifyUrl;
        private String money;
        private String currencyType;
        private String userId;
        private String extra;
        private String platform;
        private String platformOrderId;
        private String platformExtra;
        private String platformPurchaseData;
        private String platformDataSignature;
        private String platformObfuscatedAccountId;
        private String platformObfuscatedProfileId;
        private String developerPayload;
        private String orderExt;
        private int roleLevel;
        private int serverId;
        private int payType;
        private long createTime;
        private State state;
        private boolean isCheckOk;

        public Builder() {
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder productType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder sdkOrderID(String sdkOrderID) {
            this.sdkOrderID = sdkOrderID;
            return this;
        }

        public Builder orderSign(String orderSign) {
            this.orderSign = orderSign;
            return this;
        }

        public Builder orderItem(String orderItem) {
            this.orderItem = orderItem;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder payNotifyUrl(String payNotifyUrl) {
            this.payNotifyUrl = payNotifyUrl;
            return this;
        }

        public Builder money(String money) {
            this.money = money;
            return this;
        }

        public Builder currencyType(String currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder platformOrderId(String platformOrderId) {
            this.platformOrderId = platformOrderId;
            return this;
        }

        public Builder platformExtra(String platformExtra) {
            this.platformExtra = platformExtra;
            return this;
        }

        public Builder platformPurchaseData(String platformPurchaseData) {
            this.platformPurchaseData = platformPurchaseData;
            return this;
        }

        public Builder platformDataSignature(String platformDataSignature) {
            this.platformDataSignature = platformDataSignature;
            return this;
        }

        public Builder platformObfuscatedAccountId(String platformObfuscatedAccountId) {
            this.platformObfuscatedAccountId = platformObfuscatedAccountId;
            return this;
        }

        public Builder platformObfuscatedProfileId(String platformObfuscatedProfileId) {
            this.platformObfuscatedProfileId = platformObfuscatedProfileId;
            return this;
        }

        public Builder developerPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder orderExt(String orderExt) {
            this.orderExt = orderExt;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder payType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder isCheckOk(boolean isCheckOk) {
            this.isCheckOk = isCheckOk;
            return this;
        }

        /**
         * Each call creates a new PaymentInfo from the builder's current values. The builder can
         * be reused, and changing it after build() does not alter instances already built, since
         * the constructor copies the values out.
         */
        public PaymentInfo build() {
            return new PaymentInfo(this);
        }
    }

    /**
     * Returns null when all seven required fields (productId, orderNo, orderItem, orderSign,
     * currencyType, userId, roleId) are non-empty, otherwise one message; TextUtils.isEmpty treats
     * null and "" alike. Every check runs and each one overwrites error, so only the last failing
     * field is reported: with productId and roleId both empty the result is "roleId is null".
     * Fields such as money, productName and serverId are not checked.
     */
    public String checkInvalid() {
        String error = null;
        if (TextUtils.isEmpty(productId)) {
            error = "productId is null";
        }
        if (TextUtils.isEmpty(orderNo)) {
            error = "orderNo is null";
        }
        if (TextUtils.isEmpty(orderItem)) {
            error = "orderItem is null";
        }
        if (TextUtils.isEmpty(orderSign)) {
            error = "orderSign is null";
        }
        if (TextUtils.isEmpty(currencyType)) {
            error = "currencyType is null";
        }
        if (TextUtils.isEmpty(userId)) {
            error = "userId is null";
        }
        if (TextUtils.isEmpty(roleId)) {
            error = "roleId is null";
        }
        // The warning is logged at most once and carries only that last message; the same string
        // is returned to the caller.
        if (null != error) {
            LogUtils.w(error);
        }
        return error;
    }

    public boolean isCheckOk() {
        return isCheckOk;
    }

    public void setCheckOk(boolean checkOk) {
        isCheckOk = checkOk;
    }

    /**
     * Can be null for instances built without Builder.state(...), as the constructor copies the
     * builder's value over the field default.
     */
    public State getState() {
        return state;
    }

    /**
     * Replaces the state with no check on order, so any state may follow any other, including a
     * return to UNPURCHASED.
     */
    public void setState(State state) {
        this.state = state;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSdkOrderID() {
        return sdkOrderId;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getOrderItem() {
        return orderItem;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Returns the payCheckUrl field; PaymentUtils writes it out under the key payCheckUrl.
     */
    public String getPayNotifyUrl() {
        return payCheckUrl;
    }

    public String getMoney() {
        return money;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getPlatformExtra() {
        return platformExtra;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformPurchaseData() {
        return platformPurchaseData;
    }

    public String getPlatformDataSignature() {
        return platformDataSignature;
    }

    public String getPlatformObfuscatedAccountId() {
        return platformObfuscatedAccountId;
    }

    public String getPlatformObfuscatedProfileId() {
        return platformObfuscatedProfileId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderExt() {
        return orderExt;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * The setters below replace single fields after build() with no checks and no effect on state
     * or the check flag; run checkInvalid() again after changing a required field.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSdkOrderID(String sdkOrderID) {
        this.sdkOrderId = sdkOrderID;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setOrderItem(String orderItem) {
        this.orderItem = orderItem;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Writes payCheckUrl, the field behind getPayNotifyUrl.
     */
    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payCheckUrl = payNotifyUrl;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setPlatformExtra(String platformExtra) {
        this.platformExtra = platformExtra;
    }

    public void setPlatformPurchaseData(String platformPurchaseData) {
        this.platformPurchaseData = platformPurchaseData;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformDataSignature(String platformDataSignature) {
        this.platformDataSignature = platformDataSignature;
    }

    public void setPlatformObfuscatedAccountId(String platformObfuscatedAccountId) {
        this.platformObfuscatedAccountId = platformObfuscatedAccountId;
    }

    public void setPlatformObfuscatedProfileId(String platformObfuscatedProfileId) {
        this.platformObfuscatedProfileId = platformObfuscatedProfileId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderExt(String orderExt) {
        this.orderExt = orderExt;
    }
}
