/*
 * Shows short toasts through one reused Toast, built lazily from the context given to init. Each
 * new message replaces the text of the previous one. Before init, both methods print an
 * initialization error instead of showing anything.
 */
package com.q1.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.q1.common.error.ErrorMessage;
import com.q1.common.error.Q1BaseError;

public class ToastUtils {

    private static Toast sToast;
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private static Toast getToast() {
        // The Toast is created only once; calling init again with another context does not rebuild
        // it.
        if (sToast == null && sContext != null) {
            sToast = Toast.makeText(sContext, "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void makeText(int resId) {
        Toast toast = getToast();
        if (toast == null) new Q1BaseError("Toast 未初始化", ErrorMessage.INIT_ERROR).printStackTrace();
        else {
            toast.setText(resId);
            toast.show();
        }
    }

    public static void makeText(String text) {
        Toast toast = getToast();
        if (toast == null) new Q1BaseError("Toast 未初始化", ErrorMessage.INIT_ERROR).printStackTrace();
        else {
            toast.setText(text);
            toast.show();
        }
    }
}
