// Stand-in for the ONE store (GAA) PurchaseClient. It connects at once (answered on the main looper); the other calls
// answer on the calling thread. A purchase flow ends with the user-cancelled result (1) unless a test put a purchase of
// that product with putPurchase; queries list only purchases a test put, until they are consumed.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseClient {
    private static final List<PurchaseData> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: an owned, unconsumed purchase. */
    public static synchronized void putPurchase(PurchaseData purchase) {
        purchases.add(purchase);
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder();
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onSetupFinished(new IapResult(0, "ok")));
    }

    public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        PurchaseData found = null;
        synchronized (PurchaseClient.class) {
            for (PurchaseData p : purchases) {
                if (p.getProductId().equals(params.getProductId())) {
                    found = p;
                    break;
                }
            }
        }
        if (found != null) {
            listener.onPurchasesUpdated(new IapResult(0, "ok"), Collections.singletonList(found));
        } else {
            listener.onPurchasesUpdated(new IapResult(1, "user canceled"), null);
        }
    }

    public void queryPurchasesAsync(String productType, QueryPurchasesListener queryListener) {
        List<PurchaseData> owned;
        synchronized (PurchaseClient.class) {
            owned = new ArrayList<>(purchases);
        }
        queryListener.onPurchasesResponse(new IapResult(0, "ok"), owned);
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        boolean removed;
        synchronized (PurchaseClient.class) {
            removed = purchases.remove(params.getPurchaseData());
        }
        consumeListener.onConsumeResponse(removed ? new IapResult(0, "ok") : new IapResult(8, "item not owned"), params.getPurchaseData());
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
