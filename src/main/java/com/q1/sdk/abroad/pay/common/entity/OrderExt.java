/*
 * Holds extension data for a server order: the actual amount, the actual currency and a uuid that
 * the constructor generates. sign combines these three fields with the caller's order sign and a
 * key chosen by debug mode, then stores their MD5 digest in sign.
 */
package com.q1.sdk.abroad.pay.common.entity;

import com.q1.sdk.abroad.http.Router;
import com.q1.common.util.DigestUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.StringUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 服务端 Order 扩展数据结构
 */
public class OrderExt {

    private String actualCurrency;
    private String actualAmount;
    private String uuid;
    private String sign;

    public OrderExt() {
        uuid = Q1Utils.uuid();
    }

    /**
     * Lowercases every key with StringUtil.toLowerCaseEN into a key-sorted TreeMap. If two keys
     * differ only in case, whichever the source map yields last overwrites the other.
     */
    private static Map<String, Object> lowercaseParams(Map<String, Object> params) {
        Map<String, Object> sortedParams = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sortedParams.put(StringUtil.toLowerCaseEN(entry.getKey()), entry.getValue());
        }
        return sortedParams;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getActualCurrency() {
        return actualCurrency;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setActualCurrency(String actualCurrency) {
        this.actualCurrency = actualCurrency;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The setters must run before this, because later changes to amount, currency or uuid are not
     * reflected in the stored sign. A null field is still put into the map under its key.
     */
    public void sign(final String orderSign) {
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("actualAmount", actualAmount);
        signMap.put("actualCurrency", actualCurrency);
        signMap.put("uuid", uuid);

        Map<String, Object> signSortedParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                return str1.compareTo(str2);
            }
        });
        // After lowercasing, the keys sort as actualamount, actualcurrency, uuid.
        // StringUtil.convertMap2String then turns them into a string, and
        // "&ordersign=<orderSign>&key=<key>" is appended before the MD5 is taken.
        signSortedParams.putAll(OrderExt.lowercaseParams(signMap));
        String string = StringUtil.convertMap2String(signSortedParams);
        StringBuilder sb = new StringBuilder(string);
        sb.append("&ordersign=").append(orderSign);
        sb.append("&key=").append(Router.isDebugMode() ? "DEBUG_SIGN_KEY_PLACEHOLDER" : "SIGN_KEY_PLACEHOLDER");
        sign = DigestUtils.getMD5(sb.toString());
    }
}
