/*
 * Converts PaymentInfo objects to the forms the payment code passes on: a value map and a
 * "key=value;" string of the order fields, an ordered payload map, a '*'-joined order string, and
 * EventParams for reporting. It also builds a PaymentInfo from PayParams, reads single
 * '*'-separated parts back out of Base64 identifier strings, and maps pay type codes to platform
 * keys. All methods are static and keep no state; where values are missing, some of them fall back
 * to AccountUtils and GameDataManager, read at call time.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.Base64Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentUtils {

    /**
     * A null pi gives an empty map. Otherwise every key is put even when its value is null, which
     * HashMap allows, and serverId is stored as a boxed Integer. Two keys differ from the getters:
     * payCheckUrl holds getPayNotifyUrl() and currencyCode holds getCurrencyType().
     */
    public static HashMap<String, Object> wrapperPayExtraToMap(PaymentInfo pi) {
        HashMap<String, Object> extra = new HashMap<>();
        if (pi == null) {
            return extra;
        }
        extra.put("orderNo", pi.getOrderNo());
        extra.put("orderItem", pi.getOrderItem());
        extra.put("orderSign", pi.getOrderSign());
        extra.put("serverId", pi.getServerId());
        extra.put("money", pi.getMoney());
        extra.put("productId", pi.getProductId());
        extra.put("productType", pi.getProductType());
        extra.put("payCheckUrl", pi.getPayNotifyUrl());
        extra.put("sdkOrderId", pi.getSdkOrderID());
        extra.put("currencyCode", pi.getCurrencyType());
        extra.put("platformOrderId", pi.getPlatformOrderId());
        extra.put("platformPurchaseData", pi.getPlatformPurchaseData());
        extra.put("platformDataSignature", pi.getPlatformDataSignature());
        extra.put("platformObfuscatedAccountId", pi.getPlatformObfuscatedAccountId());
        extra.put("platformObfuscatedProfileId", pi.getPlatformObfuscatedProfileId());
        extra.put("platform", pi.getPlatform());
        return extra;
    }

    /**
     * Unlike wrapperPayExtraToMap, pi must not be null. LinkedHashMap keeps insertion order:
     * userid and actorid always come first, and orderId, purchaseOrderId and gameOrderId follow,
     * each only when non-empty. Empty user and role ids are replaced by the current AccountUtils
     * and GameDataManager values rather than left out.
     */
    public static Map<String, String> wrapperDeveloperPayloadToMap(PaymentInfo pi) {
        Map<String, String> developerPayloadMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(pi.getUserId())) {
            developerPayloadMap.put("userid", pi.getUserId());
        } else {
            developerPayloadMap.put("userid", AccountUtils.getUserId());
        }
        if (!TextUtils.isEmpty(pi.getRoleId())) {
            developerPayloadMap.put("actorid", pi.getRoleId());
        } else {
            developerPayloadMap.put("actorid", GameDataManager.getInstance().getRoleId());
        }
        if (!TextUtils.isEmpty(pi.getSdkOrderID())) {
            developerPayloadMap.put("orderId", pi.getSdkOrderID());
        }
        if (!TextUtils.isEmpty(pi.getPlatformOrderId())) {
            developerPayloadMap.put("purchaseOrderId", pi.getPlatformOrderId());
        }
        if (!TextUtils.isEmpty(pi.getOrderNo())) {
            developerPayloadMap.put("gameOrderId", pi.getOrderNo());
        }
        return developerPayloadMap;
    }

    /**
     * Joins sdkOrderId, userId and roleId with '*', the layout parseSdkOrderId, parseUserId and
     * parseRoleId read back at indexes 0, 1 and 2 after Base64 decoding. Concatenation turns a
     * null part into the text "null", and a part that itself contains '*' shifts the later
     * indexes. Example: "A1", "u9", "r3" give "A1*u9*r3".
     */
    public static String wrapperOrderInfo(@NonNull PaymentInfo paymentInfo) {
        String developerPayload = "";
        developerPayload += paymentInfo.getSdkOrderID() + "*";
        developerPayload += paymentInfo.getUserId() + "*";
        developerPayload += paymentInfo.getRoleId();

        return developerPayload;
    }

    /**
     * Appends "key=value;" pairs in a fixed order, skipping empty values except serverId, which is
     * always written. The result keeps a trailing ';' and values are inserted without escaping.
     * Example: with only orderNo "G1" and serverId 5 set, the result is "orderNo=G1;serverId=5;".
     */
    public static String wrapperPayExtra(PaymentInfo paymentInfo) {
        StringBuilder payExtraBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(paymentInfo.getOrderNo())) {
            payExtraBuilder.append("orderNo=" + paymentInfo.getOrderNo() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getOrderItem())) {
            payExtraBuilder.append("orderItem=" + paymentInfo.getOrderItem() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getOrderSign())) {
            payExtraBuilder.append("orderSign=" + paymentInfo.getOrderSign() + ";");
        }
        payExtraBuilder.append("serverId=" + paymentInfo.getServerId() + ";");

        if (!TextUtils.isEmpty(paymentInfo.getMoney())) {
            payExtraBuilder.append("money=" + paymentInfo.getMoney() + ";");
        }

        if (!TextUtils.isEmpty(paymentInfo.getProductId())) {
            payExtraBuilder.append("productId=" + paymentInfo.getProductId() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getProductId())) {
            payExtraBuilder.append("productType=" + paymentInfo.getProductType() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getPayNotifyUrl())) {
            payExtraBuilder.append("payCheckUrl=" + paymentInfo.getPayNotifyUrl() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getSdkOrderID())) {
            payExtraBuilder.append("sdkOrderID=" + paymentInfo.getSdkOrderID() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getCurrencyType())) {
            payExtraBuilder.append("currencyCode=" + paymentInfo.getCurrencyType() + ";");
        }

        if (!TextUtils.isEmpty(paymentInfo.getPlatformOrderId())) {
            payExtraBuilder.append("platformOrderId=" + paymentInfo.getPlatformOrderId() + ";");
        }
        if (!TextUtils.isEmpty(paymentInfo.getPlatform())) {
            payExtraBuilder.append("platform=" + paymentInfo.getPlatform() + ";");
        }

        return payExtraBuilder.toString();
    }

    /**
     * Returns "" for empty input, for a decode that gives null or empty text, or when location is
     * outside the parts. split takes a regex, hence the escaped '*'. String.split drops trailing
     * empty parts, so decoded text "A1*u9*" has two parts and location 2 returns "".
     */
    public static String parseObfuscatedAccountId(String originObfuscatedAccountId, int location) {
        if (!TextUtils.isEmpty(originObfuscatedAccountId)) {
            String accountId = Base64Utils.decodeToString(originObfuscatedAccountId);
            if (TextUtils.isEmpty(accountId)) {
                return "";
            }
            String[] split = accountId.split("\\*");
            if (null != split && location >= 0 && location < split.length && null != split[location]) {
                return split[location];
            }
        }
        return "";
    }

    public static String parseObfuscatedProfileId(String originObfuscatedProfileId, int location) {
        if (!TextUtils.isEmpty(originObfuscatedProfileId)) {
            String profileId = Base64Utils.decodeToString(originObfuscatedProfileId);
            if (TextUtils.isEmpty(profileId)) {
                return "";
            }
            String[] split = profileId.split("\\*");
            if (null != split && location >= 0 && location < split.length && null != split[location]) {
                return split[location];
            }
        }
        return "";
    }

    public static String parseProductType(String originObfuscatedProfileId) {
        return parseObfuscatedProfileId(originObfuscatedProfileId, 2);
    }

    // obfuscated account id format: "sdkOrderId*userId*roleId"
    public static String parseUserId(String originObfuscatedAccountId) {
        return parseObfuscatedAccountId(originObfuscatedAccountId, 1);
    }

    public static String parseRoleId(String originObfuscatedAccountId) {
        return parseObfuscatedAccountId(originObfuscatedAccountId, 2);
    }

    public static String parseSdkOrderId(String originObfuscatedAccountId) {
        return parseObfuscatedAccountId(originObfuscatedAccountId, 0);
    }

    public static String parseUUID(String originObfuscatedProfileId) {
        return parseObfuscatedProfileId(originObfuscatedProfileId, 1);
    }

    /**
     * A non-null orderItem is split on '*' and its last two parts become productId and
     * productName, so it needs at least two parts: "a*b*c" gives productId "c" and productName
     * "b", while "abc" or "" makes index length-2 negative and throws
     * ArrayIndexOutOfBoundsException. productType is the numeric type as text, and role name and
     * level come from GameDataManager rather than payParams. Platform fields, sdkOrderId and state
     * are left unset, so state is null.
     */
    public static PaymentInfo createPaymentInfo(@NonNull PayParams payParams) {
        PaymentInfo.Builder builder = new PaymentInfo.Builder();
        if (null != payParams.orderItem) {
            String[] split = payParams.orderItem.split("\\*");
            builder.productId(split[split.length - 1]);
            builder.productName(split[split.length - 2]);
        }
        return builder
                .userId(payParams.userId)
                .serverId(payParams.serverId)
                .userId(payParams.userId)
                .productType("" + payParams.type)
                .money(payParams.money)
                .roleId(payParams.roleId)
                .roleName(GameDataManager.getInstance().getRoleName())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .orderNo(payParams.orderNo)
                .orderSign(payParams.orderSign)
                .orderItem(payParams.orderItem)
                .currencyType(payParams.currencyType)
                .payNotifyUrl(payParams.payNotifyUrl)
                .developerPayload(payParams.developerPayload)
                .build();
    }

    /**
     * A null paymentInfo still yields EventParams, holding only the current AccountUtils user id.
     * Otherwise role name and level are read from GameDataManager rather than from paymentInfo,
     * and extra is the wrapperPayExtra string.
     */
    public static EventParams createEventParams(PaymentInfo paymentInfo) {
        if (null == paymentInfo) {
            return new EventParams.Builder().userId(AccountUtils.getUserId()).build();
        }

        return new EventParams.Builder()
                .serverId(paymentInfo.getServerId())
                .userId(paymentInfo.getUserId())
                .amount(paymentInfo.getMoney())
                .roleId(paymentInfo.getRoleId())
                .roleName(GameDataManager.getInstance().getRoleName())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .orderNo(paymentInfo.getOrderNo())
                .payCurrencyType(paymentInfo.getCurrencyType())
                .extra(PaymentUtils.wrapperPayExtra(paymentInfo))
                .build();
    }

    /**
     * Maps payType codes to platform key strings; 9 and any other code without a case match no
     * branch and return "".
     */
    public static String getPlatform(@NonNull int payType) {
        String platform = "";
        switch (payType) {
            case 1: {
                platform = "google";
                break;
            }
            case 6: {
                platform = "googleSubs";
                break;
            }
            case 3: {
                platform = "mycard";
                break;
            }
            case 7: {
                platform = "catappult";
                break;
            }
            case 5: {
                platform = "amazon";
                break;
            }
            case 4: {
                platform = "huawei";
                break;
            }
            case 2: {
                platform = "onestore";
                break;
            }
            case 12: {
                platform = "sh";
                break;
            }
            case 10: {
                platform = "sn";
                break;
            }
            case 11: {
                platform = "tw";
                break;
            }
            case 8: {
                platform = "aw";
                break;
            }
        }
        return platform;
    }
}
