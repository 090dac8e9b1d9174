// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing). No store is reached:
// the connection succeeds, product queries answer a made-up product for each id asked, a purchase flow
// ends user-cancelled with no purchase, and purchase queries find nothing owned. Only a test's own call to
// testPurchase(...) makes the next purchase flow succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The made-up price of every product. */
    private static final String PRICE = "$0.99";
    private static final long PRICE_MICROS = 990000L;

    /** Feature id of product details (FeatureType.PRODUCT_DETAILS). */
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    /** The test's purchase for the next purchase flow (JSON and signature), or null. */
    private static String[] testPurchase;
    /** Owned purchases and their product types, until consumed. */
    private static final Map<Purchase, String> OWNED = new LinkedHashMap<>();

    /**
     * Test hook: the next launchBillingFlow succeeds with this purchase. Fields the JSON lacks are filled
     * from the flow (productId, obfuscatedAccountId, obfuscatedProfileId, orderId, purchaseToken,
     * packageName, purchaseTime). The purchase is then owned until consumed. A null JSON clears the
     * pending purchase and every owned one.
     */
    public static synchronized void testPurchase(String originalJson, String signature) {
        if (originalJson == null) {
            testPurchase = null;
            OWNED.clear();
        } else {
            testPurchase = new String[]{originalJson, signature};
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases having been called,
         * where Play Billing's build throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected.");
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Marks the client ready at once and always reports OK; Play Billing binds to the store
        // service first, may report errors, and can later call onBillingServiceDisconnected, which
        // this client never does.
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return notReady();
        }
        // Only the product-details feature counts as supported here; Play Billing answers each
        // feature by what the installed store offers.
        return FEATURE_PRODUCT_DETAILS.equals(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unknown feature " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        if (!ready) {
            post(() -> l.onProductDetailsResponse(notReady(), new ArrayList<>()));
            return;
        }
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            ProductDetails.OneTimePurchaseOfferDetails oneTime = null;
            List<ProductDetails.SubscriptionOfferDetails> offers = null;
            if (ProductType.SUBS.equals(p.productType)) {
                offers = Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("offer-" + p.productId,
                        new ProductDetails.PricingPhases(Collections.singletonList(
                                new ProductDetails.PricingPhase(PRICE, PRICE_MICROS, "USD")))));
            } else {
                oneTime = new ProductDetails.OneTimePurchaseOfferDetails(PRICE, PRICE_MICROS, "USD");
            }
            list.add(new ProductDetails(p.productId, p.productType, "Product " + p.productId,
                    p.productId, "Item " + p.productId, oneTime, offers));
        }
        post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        if (!ready) {
            post(() -> l.onSkuDetailsResponse(notReady(), null));
            return;
        }
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku, params.skuType, "Product " + sku, "Item " + sku, PRICE, PRICE_MICROS, "USD"));
        }
        post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    /**
     * The activity is ignored and no purchase screen is shown: the outcome is chosen here and
     * posted to the client's listener, and the returned OK only says the flow started.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return notReady();
        }
        String productId;
        String productType;
        if (params.skuDetails != null) {
            productId = params.skuDetails.getSku();
            productType = params.skuDetails.getType();
        } else if (!params.productDetailsParamsList.isEmpty()) {
            ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
            productId = details.getProductId();
            productType = details.getProductType();
        } else {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy.");
        }
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (ownedToken(productId) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                purchases = null;
            } else if (testPurchase != null) {
                Purchase purchase = makePurchase(productId, params);
                OWNED.put(purchase, productType);
                testPurchase = null;
                outcome = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(purchase);
            } else {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled.");
                purchases = null;
            }
        }
        post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    private Purchase makePurchase(String productId, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject(testPurchase[0]);
            if (!json.has("productId") && !json.has("productIds")) {
                json.put("productId", productId);
            }
            if (!json.has("orderId")) {
                json.put("orderId", "GPA." + UUID.randomUUID());
            }
            if (!json.has("purchaseToken")) {
                json.put("purchaseToken", UUID.randomUUID().toString());
            }
            if (!json.has("packageName")) {
                json.put("packageName", context.getPackageName());
            }
            if (!json.has("purchaseTime")) {
                json.put("purchaseTime", System.currentTimeMillis());
            }
            if (!json.has("obfuscatedAccountId") && params.obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            }
            if (!json.has("obfuscatedProfileId") && params.obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            }
            return new Purchase(json.toString(), testPurchase[1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException("test purchase JSON", e);
        }
    }

    /** Token of an owned purchase of this product, or null. */
    private static String ownedToken(String productId) {
        for (Purchase p : OWNED.keySet()) {
            if (p.getProducts().contains(productId)) {
                return p.getPurchaseToken();
            }
        }
        return null;
    }

    /**
     * Owned purchases live only in this process's static map, shared by every client, so they
     * vanish when the process ends, unlike Play's account-wide record.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        if (!ready) {
            post(() -> l.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
            return;
        }
        final List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> e : OWNED.entrySet()) {
                if (e.getValue().equals(params.productType)) {
                    list.add(e.getKey());
                }
            }
        }
        post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        if (!ready) {
            post(() -> l.onConsumeResponse(notReady(), params.purchaseToken));
            return;
        }
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = OWNED.keySet().iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        final BillingResult r = removed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
        post(() -> l.onConsumeResponse(r, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        if (!ready) {
            post(() -> l.onAcknowledgePurchaseResponse(notReady()));
            return;
        }
        BillingResult r = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> e : new ArrayList<>(OWNED.entrySet())) {
                Purchase p = e.getKey();
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    try {
                        Purchase acked = new Purchase(new JSONObject(p.getOriginalJson())
                                .put("acknowledged", true).toString(), p.getSignature());
                        OWNED.remove(p);
                        OWNED.put(acked, e.getValue());
                        r = result(BillingResponseCode.OK, "");
                    } catch (JSONException ex) {
                        r = result(BillingResponseCode.ERROR, ex.getMessage());
                    }
                }
            }
        }
        final BillingResult done = r;
        post(() -> l.onAcknowledgePurchaseResponse(done));
    }
}
