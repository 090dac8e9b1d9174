// Stand-in for the tanwan SDK's pay order (for the pay manager, which hands it to TwPlatform.twPay).
package com.tanwan.mobile.net.model;

public class TwPayParams {
    private String orderId;
    private String productId;
    private String productName;
    private String price;
    private String ext;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
