/*
 * Keeps one static stack of dialogs so that only the top dialog is on screen. Each show method
 * builds a dialog and passes it to showDialog, which runs on the UI thread through Bolts. There it
 * hides the current top, pushes the new dialog and shows it. back pops the top and re-shows the
 * one beneath it, and close dismisses every stacked dialog. The loading dialog sits outside the
 * stack in its own static field, so showing or hiding it never changes what back or close act on.
 */
package com.q1.sdk.abroad.manager.impl;

import bolts.Task;

import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.ViewManager;
import com.q1.sdk.abroad.ui.AutoLoginDialog;
import com.q1.sdk.abroad.ui.EntryDialog;
import com.q1.sdk.abroad.ui.ForceBindingConfirmDialog;
import com.q1.sdk.abroad.ui.ForceBindingHintDialog;
import com.q1.sdk.abroad.ui.HintDialog;
import com.q1.sdk.abroad.ui.KoreaEntryDialog;
import com.q1.sdk.abroad.ui.LoadingDialog;
import com.q1.sdk.abroad.ui.VisitorLoginHintDialog;
import com.q1.sdk.abroad.ui.VisitorPayHintDialog;

import java.util.Stack;
import java.util.concurrent.Callable;

public class ViewManagerImpl implements ViewManager {

    /**
     * Created lazily by showLoading and then reused, so dismissLoading before any showLoading
     * finds null and does nothing.
     */
    private static LoadingDialog sDialog;
    /**
     * Static, so all instances share one navigation history; the top entry is the visible dialog
     * and the entries below are hidden but kept for back.
     */
    private static Stack<BaseDialog> sDialogs = new Stack<>();

    /**
     * Needs at least two entries so that after back pops one, peek still has a dialog to re-show
     * instead of throwing EmptyStackException.
     */
    private boolean canGoBack() {
        return sDialogs.size() > 1;
    }

    /**
     * All stack changes run inside UI-thread tasks, so pushes and pops from any thread happen in
     * order on one thread.
     */
    private void showDialog(final BaseDialog dialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // Stack.peek throws on an empty stack, so the first dialog shown skips the
                // dismiss.
                if (!sDialogs.isEmpty()) {
                    sDialogs.peek().dismiss();
                }

                // The previous dialog is only dismissed, not popped, so back can show it again
                // later.
                sDialogs.push(dialog);
                dialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void back() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                if (canGoBack()) {
                    // Example: with [Entry, Hint], Hint is popped and dismissed and Entry is shown
                    // again; with only [Entry], nothing happens.
                    sDialogs.pop().dismiss();
                    sDialogs.peek().show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void close() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // Pops from top to bottom, dismissing each, and leaves the stack empty; the
                // loading dialog is not touched.
                while (!sDialogs.isEmpty()) {
                    sDialogs.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void dismissLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // The null check covers the case where no loading dialog was ever created, and
                // isShowing skips one that is already hidden.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showAutoLogin() {
        showDialog(new AutoLoginDialog());
    }

    @Override
    public void showAccountRegister() {

    }

    @Override
    public void showAccountSetPwd(String account) {

    }

    @Override
    public void showBindingOlderUserSetPwd(String account, String phone) {

    }

    @Override
    public void showBindingSetPwd(String strName) {

    }

    @Override
    public void showBindingSetPwd(String countryCode, String phone) {

    }

    @Override
    public void showBindingSucceed(String account, String phone) {

    }

    @Override
    public void showBindingVerifyCaptcha(String phone, String type, int freezingTime) {

    }

    @Override
    public void showBindingVerifyPwd(String account) {

    }

    @Override
    public void showCaptchaErrorHint() {

    }

    @Override
    public void showEntry() {
        showDialog(new EntryDialog());
    }

    @Override
    public void showForceBindingConfirm(String goal, String account, String type, String countryCode) {
        showDialog(new ForceBindingConfirmDialog(goal, account, type, countryCode));
    }

    @Override
    public void showForceBindingHint(String goal, String account, String type, String countryCode) {
        showDialog(new ForceBindingHintDialog(goal, account, type, countryCode));
    }

    @Override
    public void showHint(String hint) {
        showDialog(new HintDialog(hint));
    }

    @Override
    public void showIdAuth(boolean useTouristLogin) {

    }

    @Override
    public void showKoreaEntry() {
        showDialog(new KoreaEntryDialog());
    }

    @Override
    public void showLoading() {
        // Delegates with an empty hint text.
        showLoading("");
    }

    @Override
    public void showLogin() {

    }

    @Override
    public void showPayCenter(PayParams params) {

    }

    @Override
    public void showPhoneRegister() {

    }

    @Override
    public void showPhoneRegisterConfirm(String phone) {

    }

    @Override
    public void showPhoneRegisterSetPwd(String phone, String captcha) {

    }

    @Override
    public void showPrivacyPolicy() {

    }

    @Override
    public void showRetrievePwd() {

    }

    @Override
    public void showRetrievePwdConfirm(String account, String phone) {

    }

    @Override
    public void showRetrieveResetPwd(String account, String phone) {

    }

    @Override
    public void showUnableRetrievePwd() {

    }

    @Override
    public void showVisitorLoginHint() {
        showDialog(new VisitorLoginHintDialog());
    }

    @Override
    public void showVisitorPayHint(PayParams params) {
        showDialog(new VisitorPayHintDialog(params));
    }

    @Override
    public void showLoading(String hint) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // A single LoadingDialog is reused, so repeated calls show the same dialog again
                // rather than opening new ones.
                if (sDialog == null) {
                    sDialog = new LoadingDialog();
                }

                sDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
