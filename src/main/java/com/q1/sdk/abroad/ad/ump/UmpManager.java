/*
 * Gathers the user's ad consent through the User Messaging Platform library and starts rewarded
 * ads through RewardAdsManager once consent allows it. initUmp first checks by reflection that the
 * library is present, then requestConsentInfoUpdate fetches the consent status and, on success,
 * shows the consent form when the library asks for one. Two paths can reach
 * initializeMobileAdsSdk: the immediate check after the request and the form-dismissal listener.
 * An atomic flag lets only the first of them run it. setDebugSettings must come before initUmp to
 * affect the request, and reset, showPrivacyOptionsForm and isPrivacySettingsButtonEnabled return
 * early until initUmp has found the library.
 */
package com.q1.sdk.abroad.ad.ump;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.RewardAdsManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class UmpManager {

    // 是否包含ump
    private boolean containUmpSdk = false;

    /**
     * Notified once, right after the ad SDK is started in initializeMobileAdsSdk; if it is null
     * when that happens, nobody is notified.
     */
    private UmpCallback callback;

    /**
     * Assigned in requestConsentInfoUpdate, so it stays null until initUmp runs with the library
     * present; the public methods check this before use.
     */
    private ConsentInformation consentInformation;
    // Use an atomic boolean to initialize the Google Mobile Ads SDK once.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Null unless setDebugSettings succeeded; only then are a debug geography and a test device
     * added to the consent request.
     */
    private ConsentDebugSettings debugSettings;

    private final String TAG = UmpManager.class.getSimpleName();


    /**
     * Holder idiom: the nested class, and with it the single instance, is initialized on the first
     * call, and JVM class initialization makes that thread-safe.
     */
    public static UmpManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static UmpManager INSTANCE = new UmpManager();
    }


    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller goes on; a later call
        // from the other consent path only logs and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            LogUtils.w(TAG, "UmpManager:initializeMobileAdsSdk, already initializeMobileAdsSdk");
            return;
        }

        LogUtils.d(TAG, "ConsentStatus:" + consentInformation.getConsentStatus());
        RewardAdsManager.getInstance().initAdMob();
        if (callback != null) {
            callback.onRequestCallback();
        }
    }

    /***
     * UMP SDK用于加载同意表，获取用户同意的最新状态，并在必要时向欧洲经济区 （EEA） 内的用户显示同意表
     */
    private void loadAndShowConsentFormIfRequired() {
        // The library decides whether a form must be shown. Ads start only if canRequestAds is
        // true when the listener runs, so a form error on its own does not block initialization.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                Q1Sdk.sharedInstance().getActivity(),
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                        // Consent has been gathered.
                        if (formError != null) {
                            LogUtils.w(TAG, String.format("Consent gathering failed%s: %s",
                                    formError.getErrorCode(),
                                    formError.getMessage()));
                        }

                        if (consentInformation.canRequestAds()) {
                            LogUtils.d(TAG, "Consent has been gathered. start initializeMobileAdsSdk");
                            initializeMobileAdsSdk();
                        }
                    }
                });
    }

    private void requestConsentInfoUpdate() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        /*在这里设置未成年*/
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // Debug settings go into the request only if setDebugSettings stored them earlier.
        if (debugSettings != null) {
            /*只有在debug的时候才生效这段代码*/
            builder.setConsentDebugSettings(debugSettings);
        }
        // The under-age tag comes from MetaUtils.getUMPUnderAge and is set on every request.
        ConsentRequestParameters params = builder.setTagForUnderAgeOfConsent(MetaUtils.getUMPUnderAge()).build();

        // Fetched again on each call, replacing any earlier instance held in the field.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The update is asynchronous: on success it moves on to the form step; on failure it only
        // logs, and ads stay off unless the check below has already started them.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        loadAndShowConsentFormIfRequired();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        // Handle the error.
                        LogUtils.d(TAG, formError.getErrorCode() + ":" + formError.getMessage());
                    }
                });

        // reward ads
        if (consentInformation.canRequestAds()) {
            // This check runs before the asynchronous update returns, so it reads the consent
            // stored in an earlier session. If that consent allows ads, they start now, and the
            // atomic flag stops the later form path from starting them again.
            LogUtils.d(TAG, "The UMP SDK uses the consent status from the previous session. start initializeMobileAdsSdk");
            initializeMobileAdsSdk();
        }
    }

    // ------------------------  public api --------------------------------------

    public void initUmp() {
        // Reflection confirms that both classes and canRequestAds exist before any UMP call.
        // Catching Error also covers linkage errors such as NoClassDefFoundError when the library
        // is absent or lacks these members.
        try {
            Class.forName("com.google.android.ump.UserMessagingPlatform");
            Class<?> cons = Class.forName("com.google.android.ump.ConsentInformation");
            cons.getMethod("canRequestAds");
            requestConsentInfoUpdate();
            // Set only after requestConsentInfoUpdate returns normally; if any check or call
            // throws, the flag stays false and the public methods return early.
            containUmpSdk = true;
        } catch (ClassNotFoundException | Error | NoSuchMethodException e) {
            containUmpSdk = false;
        }
    }

    /*
     * 控制 privacy options 按钮的状态
     * 当可以选隐私项的时候按钮处于可见状态，默认不可见
     * */
    public boolean isPrivacySettingsButtonEnabled() {
        // Returns false before initUmp or without the library. Otherwise it returns true only when
        // the status is REQUIRED, so NOT_REQUIRED and UNKNOWN both keep the button hidden.
        if (consentInformation == null || !containUmpSdk) {
            LogUtils.w(TAG, "UmpManager:isPrivacySettingsButtonEnabled, consentInformation is null. please init first");
            return false;
        }
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void reset(){
        if (consentInformation == null || !containUmpSdk) {
            LogUtils.w(TAG, "UmpManager:reset, consentInformation is null. please init first");
            return;
        }
        // Clears the consent state that the library holds on the device.
        consentInformation.reset();
    }

    public void setCallback(UmpCallback callback) {
        this.callback = callback;
    }


    /**
     * Call this before initUmp, because requestConsentInfoUpdate reads debugSettings when it
     * builds the request. type goes to setDebugGeography, and deviceHashId registers one test
     * device. If the class is missing, debugSettings keeps its previous value.
     */
    public void setDebugSettings(Context context, String deviceHashId, int type) {
        try {
            Class.forName("com.google.android.ump.ConsentDebugSettings");
        } catch (ClassNotFoundException e) {
            LogUtils.w(TAG, "UmpManager:setDebugSettings, com.google.android.ump.ConsentDebugSettings no found. please check");
            return;
        }
        ConsentDebugSettings settings = new ConsentDebugSettings.Builder(context)
                .setDebugGeography(type)
                .addTestDeviceHashedId(deviceHashId)
                .build();
        debugSettings = settings;
    }

    public void showPrivacyOptionsForm() {
        // Only the library flag is checked here, not consentInformation. The dismissal listener
        // only logs an error and leaves the ad state unchanged.
        if (!containUmpSdk) {
            LogUtils.w(TAG, "UmpManager:showPrivacyOptionsForm, consentInformation is null. please init first");
            return;
        }

        UserMessagingPlatform.showPrivacyOptionsForm(
                Q1Sdk.sharedInstance().getActivity(),
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                        if (formError != null) {
                            LogUtils.w(TAG, String.format("Consent gathering failed%s: %s",
                                    formError.getErrorCode(),
                                    formError.getMessage()));
                        }
                    }
                }
        );

    }
}
