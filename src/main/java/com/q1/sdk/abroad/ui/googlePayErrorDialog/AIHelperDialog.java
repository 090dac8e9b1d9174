/*
 * Deprecated Dialog subclass that GooglePayErrorUtil builds and shows when a payment error needs a
 * support contact.
 */
package com.q1.sdk.abroad.ui.googlePayErrorDialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public class AIHelperDialog extends Dialog {

    public AIHelperDialog(@NonNull Context context, int statusCode, AIHelperParams params, String statusMessage) {
        super(context);
    }
}
