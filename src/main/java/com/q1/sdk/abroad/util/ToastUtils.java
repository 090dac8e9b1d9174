/*
 * Shows toast messages by posting every show call to the MAIN pool of the thread scheduler,
 * reusing one Toast so a new message replaces the text of the one shown. The showTips variants
 * first check the SDK config and show nothing when toasts are turned off.
 */
package com.q1.sdk.abroad.util;

import android.widget.Toast;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.abroad.core.Q1Sdk;

/***
 * Toast 工具，无论在什么线程进行调度，均可以正常显示
 * */
public class ToastUtils {

    private static Toast sToast;

    private static Toast getToast() {
        // Created lazily on the first show from the SDK's current activity and kept afterwards,
        // even if that activity changes.
        if (sToast == null) {
            sToast = Toast.makeText(Q1Sdk.sharedInstance().getActivity(), "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }

    public static void show(final int hintId) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                Toast toast = getToast();
                toast.setText(hintId);
                toast.show();
            }
        });
    }

    public static void show(final String msg) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                Toast toast = getToast();
                toast.setText(msg);
                toast.show();
            }
        });
    }

    public static void showTips(final int hintId) {
        if (!Q1Sdk.sharedInstance().getConfig().isNeedShowToast()) {
            return;
        }

        show(hintId);
    }

    public static void showTips(final String msg) {
        if (!Q1Sdk.sharedInstance().getConfig().isNeedShowToast()) {
            return;
        }

        show(msg);
    }

}
