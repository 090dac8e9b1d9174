// Stand-in for Google UMP's ConsentInformation (user-messaging-platform): no consent server is reached;
// an update finds consent not required, so ads may be requested and no form is needed.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /** ConsentStatus values. */
    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();

    /**
     * Starts at UNKNOWN in each process, whereas UMP keeps the last status across launches.
     */
    private int consentStatus = UNKNOWN;

    private ConsentInformation() {
    }

    public synchronized void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                      OnConsentInfoUpdateSuccessListener onSuccess,
                                                      OnConsentInfoUpdateFailureListener onFailure) {
        // Ignores params and answers at once; UMP may call onFailure instead.
        consentStatus = NOT_REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public synchronized int getConsentStatus() {
        return consentStatus;
    }

    public synchronized boolean canRequestAds() {
        return consentStatus == NOT_REQUIRED;
    }

    public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentStatus == UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public synchronized void reset() {
        consentStatus = UNKNOWN;
    }
}
