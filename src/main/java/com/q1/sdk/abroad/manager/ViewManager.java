/*
 * Opens and moves between the SDK's own screens: each show method opens one screen, back and close
 * leave them, and the loading and hint calls show feedback on top. Multi-step flows such as
 * binding, phone registration and password retrieval pass the account, phone, country code or
 * captcha gathered so far into the next screen.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.entity.PayParams;

public interface ViewManager {
    void back();

    void close();

    void showLoading();

    void showLoading(String hint);

    void dismissLoading();

    void showHint(String hint);

    void showEntry();

    void showKoreaEntry();

    void showAutoLogin();

    void showLogin();

    void showVisitorLoginHint();

    /**
     * Both pay screens receive the PayParams of the payment in progress.
     */
    void showVisitorPayHint(PayParams params);

    void showPayCenter(PayParams params);

    void showForceBindingConfirm(String goal, String account, String type, String countryCode);

    void showForceBindingHint(String goal, String account, String type, String countryCode);

    void showIdAuth(boolean useTouristLogin);

    void showPrivacyPolicy();

    void showAccountRegister();

    void showAccountSetPwd(String account);

    void showBindingOlderUserSetPwd(String account, String phone);

    /**
     * Overloaded by argument shape: either one name string, or a country code with a phone.
     */
    void showBindingSetPwd(String strName);

    void showBindingSetPwd(String countryCode, String phone);

    void showBindingSucceed(String account, String phone);

    void showBindingVerifyCaptcha(String phone, String type, int freezingTime);

    void showBindingVerifyPwd(String account);

    void showCaptchaErrorHint();

    void showPhoneRegister();

    void showPhoneRegisterConfirm(String phone);

    void showPhoneRegisterSetPwd(String phone, String captcha);

    void showRetrievePwd();

    void showRetrievePwdConfirm(String account, String phone);

    void showRetrieveResetPwd(String account, String phone);

    void showUnableRetrievePwd();
}
