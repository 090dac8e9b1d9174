/*
 * Reuses the google_pay_tip layout with update texts; confirming logs the choice, opens the Play
 * Store page for Google Play services and dismisses, while cancelling only writes a log line.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;

/**
 * 提示玩家更新Google Play服务
 */
public class BillingServiceUpdateDialog extends Dialog {

    public BillingServiceUpdateDialog(@NonNull Context context) {
        super(context);
        // The hint and button texts are set in code because ConfirmDialog uses the same layout
        // with different texts.
        setContentView(R.layout.google_pay_tip);

        ((TextView) findViewById(R.id.tv_hint)).setText(TextManager.getTextByResId(R.string.google_pay_service_lower));
        ((Button) findViewById(R.id.btn_confirm)).setText(TextManager.getTextByResId(R.string.google_pay_service_update));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("支付开发者提示", "玩家点击了跳转到Google Service更新");

                Q1Utils.openPlayStore("https://play.google.com/store/apps/details?id=com.google.android.gms");

                dismiss();
            }
        });
        // Runs only on a cancel such as a back press or an outside touch; the dismiss after
        // confirming does not trigger it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.i("支付开发者提示", "玩家取消了Google Service更新");
            }
        });
    }
}
