// Stand-in for the Amazon IAP PurchaseUpdatesResponse.
package com.amazon.device.iap.model;

/**
 * Holds no receipts or user data, unlike Amazon's response.
 */
public class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus status;
    private final boolean hasMore;

    public PurchaseUpdatesResponse(RequestStatus status, boolean hasMore) {
        this.status = status;
        this.hasMore = hasMore;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
