// Stand-in for the Amazon IAP PurchasingService, a sandbox store answering the registered listener on the calling
// thread. The user is a plain account made from the app's package; each asked SKU exists; a purchase ends FAILED with no
// receipt (the user-cancelled result).
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Set;

public class PurchasingService {
    /**
     * Fixed true; in the Amazon SDK it tells whether the app runs in sandbox.
     */
    public static final boolean IS_SANDBOX_MODE = true;

    private static PurchasingListener listener;
    private static UserData userData;

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
        userData = new UserData("amzn" + Integer.toHexString(context.getPackageName().hashCode()));
    }

    public static void purchase(String sku) {
        listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, userData));
    }

    /**
     * Empty body: the result is dropped, where the Amazon SDK reports it to the store.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    public static void getPurchaseUpdates(boolean reset) {
        listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, false));
    }

    public static void getUserData() {
        listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, userData));
    }

    public static void getProductData(Set<String> skus) {
        listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, new HashSet<String>()));
    }
}
