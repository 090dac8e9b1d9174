// Stand-in for the Amazon IAP PurchaseResponse.
package com.amazon.device.iap.model;

public class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    private final RequestStatus status;
    private final Receipt receipt;
    private final UserData userData;

    /**
     * Adjust no further. Amazon's class also carries a request id and is built by
     * PurchaseResponseBuilder.
     */
    public PurchaseResponse(RequestStatus status, Receipt receipt, UserData userData) {
        this.status = status;
        this.receipt = receipt;
        this.userData = userData;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public UserData getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return "PurchaseResponse{" + status + ", " + (receipt == null ? null : receipt.getReceiptId()) + "}";
    }
}
