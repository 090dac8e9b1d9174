// Stand-in for the ONE store (GAA) PurchaseFlowParams.
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PurchaseFlowParams params = new PurchaseFlowParams();

        /**
         * These setters drop their arguments; the ONE store SDK keeps them for the purchase.
         */
        public Builder setProductId(String productId) {
            return this;
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setPromotionApplicable(boolean promotionApplicable) {
            return this;
        }

        public PurchaseFlowParams build() {
            return params;
        }
    }
}
