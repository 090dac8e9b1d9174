/*
 * Order response extending BaseRespEntity with a payment url, an order id and an auth code; each
 * stays null until its setter runs.
 */
package com.q1.sdk.abroad.entity;

public class OrderEntity extends BaseRespEntity {

    private String url;
    private String orderid;
    private String authcode;

    public String getAuthcode() {
        return authcode;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "OrderEntity{" +
                "url='" + url + '\'' +
                ", orderid='" + orderid + '\'' +
                ", authcode='" + authcode + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
