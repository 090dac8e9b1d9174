/*
 * Payment-failure dialog that makes the player wait through a short countdown before they can
 * retry or close it. TimeCount ticks update the retry label, and when the countdown finishes it
 * shows the close icon and enables the blue retry button; retry and refusal both go through
 * PayRetryListener.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.pay.common.interf.PayRetryListener;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.widget.TitleView;

/**
 * 支付异常弹窗
 */
public class PaymentExceptionDialog extends Dialog {
    private final TitleView titleTv;
    private final TextView hintTv;
    private String retrytext;
    private Button retryButton;
    private TimeCount time;

    public PaymentExceptionDialog(@NonNull Context context, String content, PayRetryListener listener) {
        super(context);
        setContentView(R.layout.dialog_hint);
        titleTv = findViewById(R.id.title_view);
        hintTv = findViewById(R.id.tv_hint);
        retryButton = (Button) findViewById(R.id.btn_confirm);
        retrytext = TextManager.getTextByResId(R.string.pay_retry);
        // Starts with a disabled look, and the close icon is also hidden until the countdown ends.
        retryButton.setBackgroundResource(R.drawable.drawable_btn_unclickable);
        hintTv.setText(content);
        titleTv.showBack(false);
        titleTv.setTitle(TextManager.getTextByResId(R.string.pay_exception));
        titleTv.showClose(false);
        titleTv.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRefuse();
            }
        });
        // A back press or outside touch can still cancel during the countdown, and it is reported
        // as a refusal, just like the close icon.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onRefuse();
            }
        });
        // The label is preset to 3s; ticks from the 4000 ms timer then show 3 or less, because
        // millisUntilFinished/1000 drops the fraction (3999 ms gives 3).
        retryButton.setText(retrytext + "(" + 3 + "s)");
        time = new TimeCount(4000, 1000);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRetry();
            }
        });
        time.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // On finish, both ways out become available: the close icon appears and retry is
            // enabled, with the blue background replacing the unclickable one.
            titleTv.showClose(true);
            retryButton.setEnabled(true);
            retryButton.setText(retrytext);
            retryButton.setBackgroundResource(R.drawable.drawable_btn_blue);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick keeps the button disabled, so clicks are ignored until the countdown
            // finishes.
            retryButton.setEnabled(false);
            retryButton.setText(retrytext + "(" + millisUntilFinished / 1000 + "s)");
        }
    }

}
