/*
 * Single-button notice for payment errors that tracks a show event when it is built and a click
 * event when the player confirms, each carrying the status code and message.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context, int errorCode, String message) {
        super(context);
        setContentView(R.layout.google_pay_tip);
        // Tracked in the constructor, so building the dialog counts as shown even if show is never
        // called.
        ReportHelper.track("pay_state_show_dialog", ParamsHelper.createParams(new String[]{"statusCode", "statusMessage"}, new Object[]{errorCode, message}));
        ((TextView) findViewById(R.id.tv_hint)).setText(message);
        ((Button) findViewById(R.id.btn_confirm)).setText(context.getString(R.string.str_confirm));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The click event adds a fixed click label; cancelling with the back key sends no
                // click event.
                ReportHelper.track("pay_state_click_dialog", ParamsHelper.createParams(new String[]{"statusCode", "statusMessage", "click"}, new Object[]{errorCode, message, "确认"}));
            }
        });
    }
}
