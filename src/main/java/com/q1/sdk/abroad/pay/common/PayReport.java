/*
 * Sends payment tracking events to the reporter and logs the same parameters as JSON. Two
 * overloads build the event from a PaymentInfo through PaymentUtils. The other two build it from a
 * caller-supplied map. The error variants add the code and message to whichever form is used.
 */
package com.q1.sdk.abroad.pay.common;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.Map;

public class PayReport {

    public static void track(@NonNull PaymentInfo paymentInfo, @NonNull String event) {
        EventParams eventParams = PaymentUtils.createEventParams(paymentInfo);
        eventParams.setAction(event);
        Reporter.getInstance().trackUserEvent(eventParams);

        LogUtils.i("支付事件上报", "冰川事件上报, 事件名 = " + event + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }

    public static void track(@NonNull PaymentInfo paymentInfo, @NonNull String event, int errCode, String errMsg) {
        EventParams eventParams = PaymentUtils.createEventParams(paymentInfo);
        eventParams.setAction(event);
        // The error is appended to any existing extra string. For example, an extra of "a;" with
        // code 500 and message "fail" becomes "a;code=500;message=fail;".
        String extra = eventParams.getExtra();
        extra = extra == null ? "" : extra;
        extra += "code=" + errCode + ";" + "message=" + errMsg + ";";
        eventParams.setExtra(extra);
        Reporter.getInstance().trackUserEvent(eventParams);

        LogUtils.i("支付事件上报", "冰川事件上报, 事件名 = " + event + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }

    public static void track(@NonNull Map<String, Object> extras, @NonNull String event) {
        EventParams eventParams = new EventParams.Builder()
                .action(event)
                .extras(extras)
                .build();
        Reporter.getInstance().trackUserEvent(eventParams);

        LogUtils.i("支付事件上报", "冰川事件上报, 事件名 = " + event + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }

    public static void track(@NonNull Map<String, Object> extras, @NonNull String event, int errCode, String errMsg) {
        // This writes into the caller's map, so the code and message stay in it after the call.
        extras.put("code", errCode);
        extras.put("message", errMsg);
        EventParams eventParams = new EventParams.Builder()
                .action(event)
                .extras(extras)
                .build();
        Reporter.getInstance().trackUserEvent(eventParams);

        LogUtils.i("支付事件上报", "冰川事件上报, 事件名 = " + event + ", 事件属性 = " + GsonUtils.toJson(eventParams));
    }
}
