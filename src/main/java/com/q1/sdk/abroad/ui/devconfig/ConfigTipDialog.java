/*
 * Shows a dialog listing the state of three debug settings read through SpUtils, one numbered line
 * each, plus a button that ends the app's own process.
 */
package com.q1.sdk.abroad.ui.devconfig;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.util.SpUtils;

public class ConfigTipDialog extends BaseDialog {

    @Override
    protected void close() {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_config_tip;
    }

    @Override
    protected void init() {
        shouldShowBack(false);
        shouldShowClose(true);
        title("测试工具");
        StringBuilder builder = new StringBuilder();
        // An empty or missing q1_checkid counts as off; any other value counts as on and is
        // printed after the colon, so one key serves as both flag and content.
        if (TextUtils.isEmpty(SpUtils.getString("q1_checkid", ""))) {
            builder.append("1、checkid已关闭");
        } else {
            builder.append("1、checkid已开启" + "：" + SpUtils.getString("q1_checkid", ""));
        }
        if (SpUtils.getBoolean("q1_debug", false)) {
            builder.append("\n2、内测工具已开启");
        } else {
            builder.append("\n2、内测工具已关闭");
        }
        if (SpUtils.getBoolean("q1_thinking_debug", false)) {
            builder.append("\n3、数数debug模式已开启");
        } else {
            builder.append("\n3、数数debug模式已关闭");
        }
        setText(R.id.tv_hint, builder.toString());
        setOnClickListener(R.id.btn_restart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills the current process instead of dismissing the dialog, so nothing after
                // this call runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
