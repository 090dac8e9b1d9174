/*
 * A guest-payment warning built on BaseDialog: init hides back, sets the reminder title and wires
 * two buttons. Neither button starts a payment; the user can only close the dialog or go to
 * binding first.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.util.ViewManagerUtils;

/**
 * Warns a guest account before paying. Binding opens the binding screen on top of this one;
 * cancelling closes the view.
 */
public class VisitorPayHintDialog extends BaseDialog {

    public VisitorPayHintDialog(PayParams params) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_pay_hint;
    }

    @Override
    protected void init() {
        shouldShowBack(false);
        title(R.string.str_reminder);

        setOnClickListener(R.id.btn_on_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        setOnClickListener(R.id.btn_on_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showBinding is called without closing this dialog, so it stays below the binding
                // screen.
                ViewManagerUtils.showBinding();
            }
        });
    }
}
