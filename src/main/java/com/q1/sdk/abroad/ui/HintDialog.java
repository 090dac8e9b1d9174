/*
 * Shows a given hint text under a fixed title with one confirm button that dismisses the dialog.
 * The back and close buttons are hidden, and close is routed to back.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;

public class HintDialog extends BaseDialog {

    private String mHint;

    public HintDialog(String hint) {
        mHint = hint;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hint;
    }

    @Override
    protected void close() {
        back();
    }

    @Override
    protected void init() {
        shouldShowBack(false);
        shouldShowClose(false);
        title("提示");

        ((TextView) findViewById(R.id.tv_hint)).setText(mHint);
        setOnClickListener(R.id.btn_confirm, (view) -> dismiss());
    }
}
