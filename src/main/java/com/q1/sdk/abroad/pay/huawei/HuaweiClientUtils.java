/*
 * Turns Huawei purchase outcomes into SDK PayCallback results and runs the storage and
 * confirmation steps after a purchase is consumed. The first dispatchPurchaseState overload
 * handles real purchase results; the second handles failures from earlier HuaweiClient steps,
 * identified by numeric codes. insertConsumePurchase stores a consumed order as PURCHASED in
 * HuaweiPayFixCache. queryPurchaseDB then sends each order that queryAll returns for the PURCHASED
 * and PURCHASED_CHECK_FAIL states to PayCheck.orderConfirm.
 */
package com.q1.sdk.abroad.pay.huawei;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PayCheck;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.huawei.data.DataUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.ResUtils;

import java.util.List;

public class HuaweiClientUtils {

    /**
     * 接收 Huawei 的支付结果，用购买数据更新订单信息，并按返回码回调支付结果
     *
     * @param huaweiClient       商品已拥有时用于查询未消耗订单
     * @param purchaseResultInfo 支付结果
     * @param paymentInfo        订单信息
     */
    public static void dispatchPurchaseState(@NonNull HuaweiClient huaweiClient, @NonNull PurchaseResultInfo purchaseResultInfo, @NonNull PaymentInfo paymentInfo) {
        // When purchase data is present, the caller's order is overwritten with the parsed fields,
        // so the callback reports the order as the platform sees it. With empty data the caller's
        // PaymentInfo is used unchanged.
        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
        if(!TextUtils.isEmpty(inAppPurchaseData)) {
            PaymentInfo queryPaymentInfo = DataUtils.getPaymentInfo(inAppPurchaseData);
            paymentInfo.setOrderNo(queryPaymentInfo.getOrderNo());
            paymentInfo.setPayType(queryPaymentInfo.getPayType());
            paymentInfo.setPlatform(queryPaymentInfo.getPlatform());
            paymentInfo.setProductId(queryPaymentInfo.getProductId());
            paymentInfo.setSdkOrderID(queryPaymentInfo.getSdkOrderID());
            paymentInfo.setPlatformOrderId(queryPaymentInfo.getPlatformOrderId());
            paymentInfo.setUserId(queryPaymentInfo.getUserId());
            paymentInfo.setRoleId(queryPaymentInfo.getRoleId());
        }

        //订单支付成功/Order paid successfully
        switch (purchaseResultInfo.getReturnCode()) {
            case OrderStatusCode.ORDER_STATE_SUCCESS:
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .end();

                break;
            case OrderStatusCode.ORDER_STATE_CANCEL:
                //订单已取消/Order has been canceled
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .cancel();
                break;
            //该商品已购买/The product has been purchased
            case OrderStatusCode.ORDER_PRODUCT_OWNED:
                // queryPurchase is started so that owned, unconsumed purchases get consumed and
                // confirmed. This attempt is still reported as a failure, with the platform return
                // code.
                huaweiClient.queryPurchase();

                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .fail(purchaseResultInfo.getReturnCode(), ResUtils.getString(R.string.huawei_pay_goods_owned));
                break;
            // Any other return code fails with the platform code and the generic pay_exception
            // text.
            default:
                LogUtils.w("支付流程", "当前支付结果：" + purchaseResultInfo.getErrMsg());

                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .fail(purchaseResultInfo.getReturnCode(), ResUtils.getString(R.string.pay_exception));
                break;
        }
    }

    /**
     * Picks the message from the step code: 2005 gives huawei_pay_query_fail, 2006
     * huawei_pay_check_fail, 2007 huawei_pay_pull_window_fail and 2008 huawei_pay_get_result_fail,
     * and any other code keeps pay_exception. The code itself reaches fail unchanged.
     */
    public static void dispatchPurchaseState(@NonNull PaymentInfo paymentInfo, int errorCode, String errorMsg) {
        LogUtils.w("支付流程", "当前支付结果：" + errorMsg);

        int strRes = R.string.pay_exception;
        switch (errorCode) {
            case 2006:
                strRes = R.string.huawei_pay_check_fail;
                break;
            case 2005:
                strRes = R.string.huawei_pay_query_fail;
                break;
            case 2007:
                strRes = R.string.huawei_pay_pull_window_fail;
                break;
            case 2008:
                strRes = R.string.huawei_pay_get_result_fail;
                break;
            default:
                break;
        }

        PayCallback.with(paymentInfo.getPayType())
                .params(paymentInfo)
                .fail(errorCode, ResUtils.getString(strRes));
    }

    public static void insertConsumePurchase(@NonNull ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult, PaymentInfo paymentInfo) {
        //将订单插入数据库
        paymentInfo.setState(PaymentInfo.State.PURCHASED);
        // The state is set before the insert, which makes the queryPurchaseDB call just below
        // select this order.
        HuaweiPayFixCache.getInstance().insert(paymentInfo.getSdkOrderID(), paymentInfo);

        LogUtils.d("支付流程", "将huawei订单插入数据库， 订单号："+ paymentInfo.getSdkOrderID());

        queryPurchaseDB();
    }

    /**
     * 执行服务器确认订单步骤
     *
     * @param paymentInfo        订单
     */
    public static void orderConfirm(@NonNull PaymentInfo paymentInfo) {
        PayCheck.orderConfirm(paymentInfo);
    }

    public static void queryPurchaseDB() {
        LogUtils.d("支付流程", "开始查询huawei订单本地缓存");

        // Orders in PURCHASED_CHECK_FAIL are selected again on every pass, so each call retries
        // them along with the new PURCHASED ones.
        List<PaymentInfo> payFixInfoList = HuaweiPayFixCache.getInstance().queryAll(PaymentInfo.State.PURCHASED, PaymentInfo.State.PURCHASED_CHECK_FAIL);
        for (PaymentInfo payFixInfo : payFixInfoList) {
            LogUtils.d("支付流程", "查询huawei订单缓存成功，开始确认订单，订单号：" + payFixInfo.getSdkOrderID());
            orderConfirm(payFixInfo);
        }
    }
}
