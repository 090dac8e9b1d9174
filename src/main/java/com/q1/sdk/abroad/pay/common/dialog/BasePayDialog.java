/*
 * An abstract two-button tip dialog for payment, built on BaseDialog with the dialog_base_pay
 * layout. init fills the title and a hint chosen by payType, then labels the cancel and go-login
 * buttons. Clicks go to onCancel and onNext, which this abstract class does not implement and
 * leaves to its subclasses.
 */
package com.q1.sdk.abroad.pay.common.dialog;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.util.TextManager;

public abstract class BasePayDialog extends BaseDialog implements IPayDialog {

    /**
     * Read only in init to choose the hint text, so it must be set through the constructor before
     * init runs.
     */
    private int payType;

    public BasePayDialog(int payType) {
        this.payType = payType;
    }

    @Override
    protected void close() {
        // BaseDialog's close hook simply dismisses this dialog, with no callback of its own.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_pay;
    }

    @Override
    protected void init() {
        // Hides BaseDialog's back and close controls, so the two buttons below become the dialog's
        // actions.
        shouldShowBack(false);
        shouldShowClose(false);
        title(TextManager.getTextByResId(R.string.str_tip_title));
        // 支付类型 4 使用华为提示文案，其余使用 Google 提示文案
        String hint = payType == 4
                ? TextManager.getTextByResId(R.string.str_tip_content_huawei)
                : TextManager.getTextByResId(R.string.str_tip_content_google);
        setText(R.id.tv_hint, hint);
        int btnLeftId = R.id.btn_on_cancel;
        setText(btnLeftId, TextManager.getTextByResId(R.string.str_tip_cancel));
        int btnRightId = R.id.btn_on_next;
        setText(btnRightId, TextManager.getTextByResId(R.string.str_tip_go_login));
        setOnClickListener(btnLeftId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
        setOnClickListener(btnRightId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();
            }
        });
    }
}
