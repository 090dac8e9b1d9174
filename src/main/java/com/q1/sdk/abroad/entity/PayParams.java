/*
 * Payment request data held in public fields that callers write directly, with isValid as the gate
 * that checks the required strings. googlePayGuide starts true and type starts 1, while the other
 * fields start null or 0.
 */
package com.q1.sdk.abroad.entity;

import android.text.TextUtils;

import com.q1.sdk.abroad.util.LogUtils;

public class PayParams {

    public int serverId;
    public String userId;
    public String roleId;
    public String money;
    public String orderItem;
    public String orderNo;//应用订单号
    public String orderSign;
    public String currencyType;
    public String notify_url;
    public String payNotifyUrl;
    public String extParams;//扩展字段
    public boolean googlePayGuide = true;// 是否引导 google play 账号支付
    public String developerPayload;
    public int type = 1;//充值方式

    public String productName;
    public String productId;

    /**
     * Tests orderItem, orderNo, orderSign, userId and currencyType in that order and returns false
     * at the first null or empty one after logging its name. For example, with orderItem set and
     * orderNo empty it logs "pay.orderNo is null" and never checks the rest. serverId, roleId,
     * money and the product fields are not checked, so a serverId of 0 passes.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(orderItem)) {
            LogUtils.d("pay.orderItem is null");
            return false;
        }
        if (TextUtils.isEmpty(orderNo)) {
            LogUtils.d("pay.orderNo is null");
            return false;
        }
        if (TextUtils.isEmpty(orderSign)) {
            LogUtils.d("pay.orderSign is null");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            LogUtils.d("pay.userId is null");
            return false;
        }
        if (TextUtils.isEmpty(currencyType)) {
            LogUtils.d("pay.currencyType is null");
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "PayParams{" +
                "serverId=" + serverId +
                ", userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", money='" + money + '\'' +
                ", orderItem='" + orderItem + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderSign='" + orderSign + '\'' +
                ", currencyType='" + currencyType + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", extParams='" + extParams + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", type=" + type +
                '}';
    }
}
