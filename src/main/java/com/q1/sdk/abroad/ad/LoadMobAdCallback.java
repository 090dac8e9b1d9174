/*
 * Reports the result of loading the ad with the given id.
 */
package com.q1.sdk.abroad.ad;

import com.google.android.gms.ads.LoadAdError;

public interface LoadMobAdCallback {
    void onAdLoaded(String adId);

    void onAdFailedToLoad(String adId, LoadAdError error);
}
