/*
 * Hands out two lazily opened MMKV stores, one for purchases and one for Huawei purchases, each
 * cached in a static field after first use. MMKV must be initialized before either call.
 */
package com.q1.sdk.abroad.db;

import com.tencent.mmkv.MMKV;

public class MMkvHelper {
    private static MMKV huaweiPurchaseMMkv;
    private static MMKV purchaseMMkv;
    private static final String ID_PURCHASE = "purchase";
    private static final String HUAWEI_PURCHASE = "huawei_purchase";


    public static MMKV huaweiPurchaseInstance() {
        if (huaweiPurchaseMMkv == null) {
            huaweiPurchaseMMkv = MMKV.mmkvWithID(HUAWEI_PURCHASE);
        }
        return huaweiPurchaseMMkv;

    }

    public static MMKV purchaseInstance() {
        if (purchaseMMkv == null) {
            purchaseMMkv = MMKV.mmkvWithID(ID_PURCHASE);
        }
        return purchaseMMkv;

    }
}
