/*
 * Picks a dialog for a Google Play billing response code: showGoogleGuideDialog sends each handled
 * code to the retry counter, the update prompt, a plain confirm notice or the support helper. The
 * retry path keeps the last order number and a repeat count in static fields that all callers
 * share, and it moves to the helper dialog only after the same order has failed several times.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;

//支付各类错误弹窗管理
public class GooglePayErrorUtil {
    private static String orderNo = "";
    private static int retryNum = 0;

    /**
     * statusMessage must be non-null; it is compared with localized error strings to choose a
     * contact tip and falls back to the message itself. The dialog gets the tip, while the
     * parameters keep the original message.
     */
    public static void showAIHelperDialog(Context context, int statusCode, PayParams payParams, String statusMessage) {
        String AITipText = statusMessage;
        if (statusMessage.equals(context.getString(R.string.google_pay_timeout))) {
            AITipText = context.getString(R.string.str_timeout_contact);
        } else if (statusMessage.equals(context.getString(R.string.google_pay_service_disconnected))) {
            AITipText = context.getString(R.string.str_playstore_notconnect_contact);
        } else if (statusMessage.equals(context.getString(R.string.google_pay_inner_error))) {
            AITipText = context.getString(R.string.str_error_contact);
        } else if (statusMessage.equals(context.getString(R.string.google_pay_item_already_owned))) {
            AITipText = context.getString(R.string.str_error_contact);
        }
        String appName = Q1Utils.getAppName();
        String pid = String.valueOf(MetaUtils.pid());
        String responseCode = statusCode + "";
        AIHelperParams aiHelperParams = new AIHelperParams(appName, pid, payParams.roleId, payParams.userId, payParams.orderNo, responseCode, statusMessage);
        new AIHelperDialog(context, statusCode, aiHelperParams, AITipText).show();
    }

    public static void showCheckServiceDialog(Context context, int statusCode, String statusMessage) {
        BillingServiceUpdateDialog billingServiceUpdateDialog = new BillingServiceUpdateDialog(context);
        billingServiceUpdateDialog.show();
    }

    public static void showConfirmDialog(Context context, int statusCode, String statusMessage) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, statusCode, statusMessage);
        confirmDialog.show();
    }

    public static void showGoogleGuideDialog(Context context, int statusCode, @NonNull PayParams payParams, String statusMessage) {
        // Returns without showing anything when the order has guidance turned off; codes not
        // listed below also show nothing.
        if (!payParams.googlePayGuide) {
            return;
        }
        if (statusCode == BillingResponseCode.SERVICE_TIMEOUT) {
            showRetryDialog(context, statusCode, payParams, statusMessage);
        } else if (statusCode == BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            showCheckServiceDialog(context, statusCode, statusMessage);
        } else if (statusCode == BillingResponseCode.SERVICE_DISCONNECTED) {
            showRetryDialog(context, statusCode, payParams, statusMessage);
        } else if (statusCode == BillingResponseCode.SERVICE_UNAVAILABLE) {
            showConfirmDialog(context, statusCode, statusMessage);
        } else if (statusCode == BillingResponseCode.BILLING_UNAVAILABLE) {
            showCheckServiceDialog(context, statusCode, statusMessage);
        } else if (statusCode == BillingResponseCode.ITEM_UNAVAILABLE) {
            showConfirmDialog(context, statusCode, statusMessage);
        } else if (statusCode == BillingResponseCode.DEVELOPER_ERROR) {
            showAIHelperDialog(context, statusCode, payParams, statusMessage);
        } else if (statusCode == BillingResponseCode.ERROR) {
            showRetryDialog(context, statusCode, payParams, statusMessage);
        } else if (statusCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
            showRetryDialog(context, statusCode, payParams, statusMessage);
        }
    }

    public static void showRetryDialog(Context context, int statusCode, PayParams payParams, String statusMessage) {
        // payParams.orderNo must be non-null. The first call for an order sets the count to 0, and
        // each later call for the same order adds one. For example, four calls for order A give 0,
        // 1, 2 and 3, so the fourth call and every call after it shows the helper; a call for a
        // different order resets the count.
        if (payParams.orderNo.equals(orderNo)) {
            retryNum++;
        } else {
            orderNo = payParams.orderNo;
            retryNum = 0;
        }
        // Below the threshold the player sees no dialog.
        if (retryNum >= 3) {
            showAIHelperDialog(context, statusCode, payParams, statusMessage);
        }
    }
}
