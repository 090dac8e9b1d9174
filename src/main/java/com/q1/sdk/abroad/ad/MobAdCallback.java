package com.q1.sdk.abroad.ad;

import com.google.android.gms.ads.AdError;

/**
 * Reports the steps of showing a full-screen ad; the reward type and amount arrive as strings.
 */
public interface MobAdCallback {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdImpression();

    void onAdShowedFullScreenContent();

    void onUserEarnedReward(String type, String amount);
}
