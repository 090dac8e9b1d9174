// Stand-in for the Amazon IAP Receipt.
package com.amazon.device.iap.model;

public class Receipt {
    private final String sku;
    private final String receiptId;

    public Receipt(String sku, String receiptId) {
        this.sku = sku;
        this.receiptId = receiptId;
    }

    public String getSku() {
        return sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    /**
     * Always false; Amazon's receipt reports cancellation.
     */
    public boolean isCanceled() {
        return false;
    }
}
