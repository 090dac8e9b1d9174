/*
 * Wraps Android's CountDownTimer so the subclass hooks tick and finish run only while the given
 * dialog is showing; a null dialog silences both.
 */
package com.q1.sdk.abroad.entity;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.q1.sdk.abroad.base.BaseDialog;

public abstract class MyCountDownTimer extends CountDownTimer {
    private final BaseDialog mDialog;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, BaseDialog dialog) {
        super(millisInFuture, countDownInterval);
        mDialog = dialog;
    }

    @Override
    public void onFinish() {
        Dialog dialog = mDialog;
        if (dialog == null) return;
        if (dialog.isShowing()) {
            finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Dialog dialog = mDialog;
        if (dialog == null) return;
        if (dialog.isShowing()) {
            // Integer division drops the remainder: with 2999 ms left the subclass receives "2",
            // and below 1000 ms it receives "0".
            tick("" + millisUntilFinished / 1000);
        }
    }

    protected abstract void finish();

    protected abstract void tick(String s);
}
