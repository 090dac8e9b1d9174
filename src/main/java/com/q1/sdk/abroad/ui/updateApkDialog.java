/*
 * Update prompt that sends the player to the app's store page. When no URL is given, the target
 * falls back to the Play Store details page for this package. Back or an outside touch cannot
 * cancel the dialog, and the close icon appears only when shouldShow is true. The update button
 * tries three ways to open the URL in turn and stops at the first that works.
 */
package com.q1.sdk.abroad.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class updateApkDialog extends Dialog {

    private String enterUrl;
    private ImageView close_update_apk;

    public updateApkDialog(@NonNull Context context, String enterUrl, boolean shouldShow) {
        super(context);
        setContentView(R.layout.dialog_update_apk);
        close_update_apk = findViewById(R.id.close_update_apk);

        this.enterUrl = enterUrl;

        if (TextUtils.isEmpty(enterUrl)) {
            this.enterUrl = "https://play.google.com/store/apps/details?id=" + Q1Utils.getPackageName();
        }

        setCancelable(false);
        if (shouldShow) {
            close_update_apk.setVisibility(View.VISIBLE);
            close_update_apk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            close_update_apk.setVisibility(View.GONE);
        }
        View toGooglePlay = findViewById(R.id.btn_update_apk);
        toGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(updateApkDialog.this.enterUrl));
                    // First choice is to restrict the intent to the Play Store app;
                    // resolveActivity returns null when that app is not installed.
                    viewIntent.setPackage("com.android.vending"); // 指定 Google Play Store 应用包名
                    if (viewIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(viewIntent);
                    } else {
                        // A new intent without the package restriction lets any app that handles
                        // the URL open it.
                        viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(updateApkDialog.this.enterUrl));
                        if (viewIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(viewIntent);
                        } else {
                            // Last resort when nothing resolves: hand the URL to the SDK's own
                            // openUrl.
                            Q1Sdk.sharedInstance().openUrl(updateApkDialog.this.enterUrl);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // If starting the activity fails, the failure is only logged and the dialog
                    // stays open.
                    LogUtils.e("更新apk跳转失败:" + e.getMessage());
                }

            }
        });
    }
}
