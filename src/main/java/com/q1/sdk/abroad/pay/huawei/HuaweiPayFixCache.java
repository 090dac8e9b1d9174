/*
 * Persists pending Huawei orders for later fulfilment in a dedicated MMKV store, keyed by purchase
 * token, with each PaymentInfo saved as JSON. A lazily created singleton exposes insert, update,
 * delete and lookup. The state-filtered queryAll builds on the unfiltered one, which reads every
 * key; it then drops entries whose state was not requested.
 */
package com.q1.sdk.abroad.pay.huawei;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.db.MMkvHelper;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.interf.IPayFixCache;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 华为支付补单缓存
 */
public class HuaweiPayFixCache implements IPayFixCache {

    // 华为支付补单缓存单例
    private static HuaweiPayFixCache huaweiPayFixCache;

    /**
     * Double-checked locking, so concurrent first calls create a single instance.
     */
    public static HuaweiPayFixCache getInstance() {
        if (huaweiPayFixCache == null) {
            synchronized (HuaweiPayFixCache.class) {
                if (huaweiPayFixCache == null) {
                    huaweiPayFixCache = new HuaweiPayFixCache();
                }
            }
        }
        return huaweiPayFixCache;
    }

    @Override
    public void delete(@NonNull String purchaseToken) {
        MMkvHelper.huaweiPurchaseInstance().removeValueForKey(purchaseToken);
    }

    @Override
    public void insert(@NonNull String purchaseToken, @NonNull PaymentInfo paymentInfo) {
        MMkvHelper.huaweiPurchaseInstance().putString(purchaseToken, GsonUtils.toJson(paymentInfo));
    }

    @Override
    public PaymentInfo query(@NonNull String purchaseToken) {
        // A missing key reads as the empty default, so an absent token returns null rather than a
        // parsed object.
        String json = MMkvHelper.huaweiPurchaseInstance().getString(purchaseToken, "");
        if (!TextUtils.isEmpty(json)) {
            PaymentInfo paymentInfo = GsonUtils.toBean(json, PaymentInfo.class);
            return paymentInfo;
        }
        return null;
    }

    @Override
    public List<PaymentInfo> queryAll() {
        List<PaymentInfo> paymentInfos = new ArrayList();
        for (String key : MMkvHelper.huaweiPurchaseInstance().allKeys()) {
            String value = MMkvHelper.huaweiPurchaseInstance().getString(key, "");
            // Empty values are skipped, and a value that fails to parse is logged and left out, so
            // one bad entry does not abort the scan.
            if (!TextUtils.isEmpty(value)) {
                LogUtils.i("支付开发者提示", "查询到待补单缓存信息：key = " + key + ", value =" + value);
                try {
                    PaymentInfo paymentInfo = GsonUtils.toBean(value, PaymentInfo.class);
                    if (paymentInfo != null) {
                        paymentInfos.add(paymentInfo);
                    }
                } catch (Exception e) {
                    LogUtils.w("支付开发者提示", "待补单缓存信息解析异常， value = " + value + "失败原因 = " + e.getMessage());
                }
            }
        }
        return paymentInfos;
    }

    @Override
    public void update(@NonNull String oldPurchaseToken, @NonNull PaymentInfo paymentInfo) {
        // Writes under the old token key, so the entry keeps its key and only its stored JSON is
        // replaced; this is the same write that insert performs.
        MMkvHelper.huaweiPurchaseInstance().putString(oldPurchaseToken, GsonUtils.toJson(paymentInfo));
    }

    @Override
    public List<PaymentInfo> queryAll(@NonNull PaymentInfo.State... states) {
        List<PaymentInfo> paymentInfoList = queryAll();
        // Entries are kept only if their state is in the given list; with no states given, every
        // entry is removed and the result is empty.
        List<PaymentInfo.State> stateList = Arrays.asList(states);
        Iterator<PaymentInfo> iterator = paymentInfoList.iterator();
        while (iterator.hasNext()) {
            if (!stateList.contains(iterator.next().getState())) {
                iterator.remove();
            }
        }
        return paymentInfoList;
    }

}
