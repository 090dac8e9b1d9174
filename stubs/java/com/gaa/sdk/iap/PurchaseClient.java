// Stand-in for the ONE store (GAA) PurchaseClient. It connects at once (answered on the main looper); the other calls
// answer on the calling thread. A purchase flow ends with the user-cancelled result (1); queries find nothing owned.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class PurchaseClient {
    private final PurchasesUpdatedListener listener;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder();
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onSetupFinished(new IapResult(0, "ok")));
    }

    public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        listener.onPurchasesUpdated(new IapResult(1, "user canceled"), null);
    }

    public void queryPurchasesAsync(String productType, QueryPurchasesListener queryListener) {
        queryListener.onPurchasesResponse(new IapResult(0, "ok"), new ArrayList<>());
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        // This stub always answers code 8, item not owned, because no purchase exists here; the
        // ONE store SDK consumes an owned purchase.
        consumeListener.onConsumeResponse(new IapResult(8, "item not owned"), params.getPurchaseData());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }
}
