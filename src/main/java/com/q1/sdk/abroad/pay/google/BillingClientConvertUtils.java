package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.util.Base64Utils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClientConvertUtils {

    /**
     * The whole account id is Base64-decoded into extra. PaymentUtils parses the user id, role id
     * and SDK order id from the raw, undecoded id.
     */
    private static void decodeAccountId(String accountId, PaymentInfo info) {
        if (TextUtils.isEmpty(accountId)) {
            String msg = "DataUtils:parsePurchase(Purchase purchase), obfuscatedAccountId 透传字段为空";
            LogUtils.w(msg);
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", 2001);
            map.put("msg", "DataUtils:parsePurchase(Purchase purchase), obfuscatedAccountId is empty");
            map.put("exception_info", msg);
            ReportHelper.track("payException", map);
            return;
        }

        info.setPlatformObfuscatedAccountId(accountId);

        String decodeExtra = Base64Utils.decodeToString(accountId);
        info.setExtra(decodeExtra);

        String userId = PaymentUtils.parseUserId(accountId);
        info.setUserId(userId);
        info.setRoleId(PaymentUtils.parseRoleId(accountId));
        info.setSdkOrderID(PaymentUtils.parseSdkOrderId(accountId));
    }

    /**
     * When the profile id is empty, this returns before touching orderNo or productType, so the
     * "inapp" default set by parse remains.
     */
    private static void decodeProfileId(String profileId, PaymentInfo info) {
        if (TextUtils.isEmpty(profileId)) {
            String msg = "DataUtils:parsePurchase(Purchase purchase), obfuscatedProfileId 透传字段为空";
            LogUtils.w(msg);
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", 2001);
            map.put("msg", "DataUtils:parsePurchase(Purchase purchase), obfuscatedProfileId is empty");
            map.put("exception_info", msg);
            ReportHelper.track("payException", map);
            return;
        }

        info.setPlatformObfuscatedProfileId(profileId);

        // orderNo 为空时置为空字符串
        if (TextUtils.isEmpty(info.getOrderNo())) {
            info.setOrderNo("");
        }
        // 商品类型
        info.setProductType(PaymentUtils.parseProductType(profileId));
    }

    private static PaymentInfo parse(Purchase purchase, PaymentInfo info) {
        info.setPlatformDataSignature(purchase.getSignature());
        info.setPlatformPurchaseData(purchase.getOriginalJson());
        // Set before decodeProfileId runs, so it survives when the profile id is empty and is
        // otherwise replaced by the parsed type.
        info.setProductType("inapp");

        decodeProfileId(purchase.getAccountIdentifiers().getObfuscatedProfileId(), info);

        // 透传字段的解码
        decodeAccountId(purchase.getAccountIdentifiers().getObfuscatedAccountId(), info);

        info.setPlatformOrderId(purchase.getOrderId());
        info.setPayType(1);
        info.setPlatform("google");

        // Starts as "", so JSON without a productId, or JSON that fails to parse, leaves productId
        // as "" and never null. The JSONException is only printed.
        String productId = "";
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            // 商品 id
            productId = json.getString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.setProductId(productId);
        return info;
    }

    public static PaymentInfo parsePurchase(Purchase purchase) {
        return parse(purchase, new PaymentInfo.Builder().build());
    }

    /**
     * Parses every purchase in full and keeps those whose productId equals the argument. Since
     * parse never yields a null productId, a null argument matches nothing, and an empty list
     * gives an empty result.
     */
    public static List<PaymentInfo> parsePurchase(List<Purchase> list, String productId) {
        List<PaymentInfo> result = new ArrayList<>();
        for (Purchase purchase : list) {
            PaymentInfo info = parsePurchase(purchase);
            if (TextUtils.equals(productId, info.getProductId())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 解析从 Google 平台拿到的数据
     *
     * @param purchase Google purchase Model
     * @param data     支付信息
     * @return PaymentInfo
     */
    public static PaymentInfo parsePurchase(Purchase purchase, PaymentInfo data) {
        // A null argument is replaced by a freshly built PaymentInfo. Otherwise the caller's
        // object is filled in place and returned.
        data = data == null ? new PaymentInfo.Builder().build() : data;
        return parse(purchase, data);
    }
}
