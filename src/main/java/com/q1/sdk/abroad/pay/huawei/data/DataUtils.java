/*
 * Converts Huawei IAP data into the SDK's payment and product models. getPaymentInfo builds a
 * PaymentInfo and fills it from the purchase JSON, including the nested developer payload.
 * buildProductDetail carries over only the product id.
 */
package com.q1.sdk.abroad.pay.huawei.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.iap.entity.ProductInfo;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.huawei.data.entity.DeveloperData;
import com.q1.sdk.abroad.util.Base64Utils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为支付数据转换，与 Google 的 BillingClientConvertUtils 对应
 */
public class DataUtils {

    /**
     * Reads the order back from Huawei's purchase data JSON: the product id and Huawei order id,
     * and the developer payload that HuaweiApi.createPurchase wrote (a DeveloperData JSON whose
     * orderNo is Base64). Fields the data lacks stay null.
     */
    public static PaymentInfo getPaymentInfo(String inAppPurchaseData) {
        // Pay type 4 also selects the platform through PaymentUtils.getPlatform. Both are set
        // before any parsing, so even a failed parse returns a tagged object.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .payType(4)
                .platform(PaymentUtils.getPlatform(4))
                .build();
        // A JSONException from malformed data, or a RuntimeException such as one from the Gson or
        // Base64 step, is logged rather than thrown. Fields set before the failure keep their
        // values.
        try {
            JSONObject json = new JSONObject(inAppPurchaseData);
            paymentInfo.setProductId(json.optString("productId"));
            paymentInfo.setPlatformOrderId(json.optString("orderId"));
            String payload = json.optString("developerPayload");
            // With an empty payload, only the product id and the Huawei order id are filled.
            if (!TextUtils.isEmpty(payload)) {
                DeveloperData data = GsonUtils.toBean(payload, DeveloperData.class);
                // If toBean returns null, the order number, SDK order id, user and role are all
                // left unset.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getOrderNo())) {
                        // Only the order number is Base64-decoded; the SDK order id, user id and
                        // actor id are copied as they are.
                        paymentInfo.setOrderNo(Base64Utils.decodeToString(data.getOrderNo()));
                    }
                    paymentInfo.setSdkOrderID(data.getOrderId());
                    paymentInfo.setUserId(data.getUserid());
                    paymentInfo.setRoleId(data.getActorid());
                }
            }
        } catch (JSONException | RuntimeException e) {
            LogUtils.w("支付流程", "华为购买数据解析失败: " + e.getMessage());
        }
        return paymentInfo;
    }

    /**
     * Maps the product id, which the product cache and queries key on.
     */
    public static ProductDetail buildProductDetail(@NonNull ProductInfo productInfo) {
        return new ProductDetail.Builder()
                .productId(productInfo.getProductId())
                .build();
    }
}
