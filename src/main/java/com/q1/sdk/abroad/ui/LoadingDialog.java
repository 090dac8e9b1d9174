/*
 * A transparent loading dialog built from the SDK's current activity or from a given context,
 * whose tip text can be replaced.
 */
package com.q1.sdk.abroad.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;

public class LoadingDialog extends Dialog {

    public LoadingDialog() {
        super(Q1Sdk.sharedInstance().getActivity());
        init();
    }

    public LoadingDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private TextView mLoadingTips;

    private void init() {
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The no-title feature is requested before setContentView, as Android requires window
        // features to be set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mLoadingTips = findViewById(R.id.q1_loading);
    }

    public void setMessage(String message) {
        // Null or empty messages are ignored, so the current tip stays.
        if (mLoadingTips != null && !TextUtils.isEmpty(message)) {
            mLoadingTips.setText(message);
        }
    }
}
