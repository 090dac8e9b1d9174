/*
 * Plain mutable record of one payment order: a local id and order number, the PayParams used, the
 * platform's order id, signature and original JSON, a pay status and a creation time. There is no
 * constructor logic or validation, so numbers read 0 and references read null until their setters
 * run.
 */
package com.q1.sdk.abroad.entity;

public class PayOrderInfo {

    private int id;
    private String orderNo;
    private String extra;
    private String platformOrderId;
    /**
     * Keeps the PayParams reference as given, so later edits to that object show through
     * getParams.
     */
    private PayParams params;
    private String platformSignature;
    private int payStatus;
    private long createTime;
    /**
     * Stored as a plain string; nothing here parses it or checks it against platformSignature.
     */
    private String platformOriginalJson;

    public long getCreateTime() {
        return createTime;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PayParams getParams() {
        return params;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getPlatformOriginalJson() {
        return platformOriginalJson;
    }

    public String getPlatformSignature() {
        return platformSignature;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setParams(PayParams params) {
        this.params = params;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setPlatformOriginalJson(String platformOriginalJson) {
        this.platformOriginalJson = platformOriginalJson;
    }

    public void setPlatformSignature(String platformSignature) {
        this.platformSignature = platformSignature;
    }
}
