/*
 * Provides static shortcuts to the view manager held by the Q1Sdk singleton, so callers can
 * navigate, close, show loading indicators and open SDK screens and dialogs without holding a
 * reference. Each call fetches the manager again from Q1Sdk.sharedInstance() and forwards its
 * arguments unchanged.
 */
package com.q1.sdk.abroad.util;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.ViewManager;

public class ViewManagerUtils {
    private static ViewManager getViewManger() {
        // Looked up per call, so the manager the SDK currently holds is always the one used.
        return Q1Sdk.sharedInstance().getViewManager();
    }

    public static void back() {
        getViewManger().back();
    }

    public static void close() {
        getViewManger().close();
    }

    public static void showLoading(String content) {
        getViewManger().showLoading(content);
    }

    public static void showLoading() {
        getViewManger().showLoading();
    }

    public static void dismissLoading() {
        getViewManger().dismissLoading();
    }

    public static void showBinding() {
        // Opens the same visitor login hint as showVisitorLoginHint; no separate binding screen is
        // called here.
        getViewManger().showVisitorLoginHint();
    }

    public static void showEntry() {
        getViewManger().showEntry();
    }

    public static void showKoreaEntry() {
        getViewManger().showKoreaEntry();
    }

    public static void showAutoLogin() {
        getViewManger().showAutoLogin();
    }

    public static void showVisitorPayHint(PayParams orderInfo) {
        getViewManger().showVisitorPayHint(orderInfo);
    }

    public static void showVisitorLoginHint() {
        getViewManger().showVisitorLoginHint();
    }

    public static void showForceBindingConfirm(String title, String content, String btn1, String btn2) {
        getViewManger().showForceBindingConfirm(title, content, btn1, btn2);
    }

    public static void showForceBindingHint(String title, String content, String btnTitle1, String btnTitle2) {
        getViewManger().showForceBindingHint(title, content, btnTitle1, btnTitle2);
    }

    public static void showHint(String title) {
        getViewManger().showHint(title);
    }
}
