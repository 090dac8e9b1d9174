/*
 * Holds the four identifiers a game attaches to a purchase: its own order number, the platform
 * order id, the user id and the role id. Only the nested Builder can create an instance, because
 * the constructor is private. Each of the Builder's chained setters returns the same Builder, and
 * build copies whatever was set, leaving any unset field null. After construction, every field can
 * still be changed through the plain setters.
 */
package com.q1.sdk.abroad.pay.huawei.data.entity;

/**
 * 游戏开发者自定义数据。
 */
public class DeveloperData {
    /**
     * 游戏自己订单号
     */
    private String orderNo;
    /**
     * 华为平台订单号
     */
    private String orderId;
    /**
     * 华为用户id
     */
    private String userid;
    /**
     * 游戏角色id
     */
    private String actorid;

    public String getActorid() {
        return actorid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserid() {
        return userid;
    }

    public void setActorid(String actorid) {
        this.actorid = actorid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Copies the builder's four references as they are, so later calls on that builder do not
     * change this object.
     */
    private DeveloperData(Builder builder) {
        this.orderNo = builder.orderNo;
        this.orderId = builder.orderId;
        this.userid = builder.userid;
        this.actorid = builder.actorid;
    }

    public static final class Builder {
        private String orderNo;
        private String orderId;
        private String userid;
        private String actorid;

        public Builder actorid(String actorid) {
            this.actorid = actorid;
            return this;
        }

        public DeveloperData build() {
            return new DeveloperData(this);
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder userid(String userid) {
            this.userid = userid;
            return this;
        }
    }
}
