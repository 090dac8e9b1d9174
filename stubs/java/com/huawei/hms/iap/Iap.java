// Stand-in for HMS IAP's entry point Iap. The store holds no purchase unless a test puts one with putPurchase.
package com.huawei.hms.iap;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Iap {
    static final List<String> purchases = new ArrayList<>();
    static final List<String> signatures = new ArrayList<>();

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }

    /** Test hook: an owned, unconsumed purchase (InAppPurchaseData JSON with productId and purchaseToken). */
    public static synchronized void putPurchase(String inAppPurchaseData, String signature) {
        purchases.add(inAppPurchaseData);
        signatures.add(signature);
    }
}
