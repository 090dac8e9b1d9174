/*
 * Wraps Google Mobile Ads rewarded ads behind one shared instance. initAdMob checks that the ads
 * library is on the classpath and starts its initialization. loadAdmob fetches rewarded ads by ad
 * unit id and caches each loaded one in a map. showAdmob plays a cached ad and relays its
 * full-screen and reward events to caller callbacks. Two flags set during initialization gate the
 * rest, so loads are skipped and shows refused until the initialization callback has fired, and
 * all ad calls use the activity held by Q1Sdk.
 */
package com.q1.sdk.abroad.util;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.q1.sdk.abroad.ad.LoadMobAdCallback;
import com.q1.sdk.abroad.ad.MobAdCallback;
import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.HashMap;
import java.util.Map;

public class RewardAdsManager {
    /**
     * Prefix put in front of every log message from this class so its lines can be filtered
     * together.
     */
    private final String ADMOB_TAG = "ADMOB_TAG:";
    /**
     * Set by the class lookup in initAdMob; showAdmob returns -1 while it is false, so initAdMob
     * must run before any show.
     */
    private boolean containAdSdk = false;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingleHolder {
        private static RewardAdsManager INSTANCE = new RewardAdsManager();
    }

    public static RewardAdsManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    //admob广告初始化完成标示
    private boolean initAdSdk = false;

    /**
     * Loaded rewarded ads keyed by the ad unit id passed to loadAdmob; a later successful load for
     * the same id replaces the earlier ad. Written from load callbacks and read by showAdmob.
     */
    private Map<String, RewardedAd> admobParams;

    public RewardAdsManager() {
        admobParams = new HashMap<>();
    }

    public void initAdMob() {
        try {
            // Looks the ads SDK class up by name, so an app built without the library gets
            // containAdSdk false and returns here instead of reaching the MobileAds call below.
            Class.forName("com.google.android.gms.ads.MobileAds");
            containAdSdk = true;
        } catch (ClassNotFoundException e) {
            containAdSdk = false;
            return;
        }

        // Initialization is asynchronous: initAdSdk only turns true inside the completion
        // listener, so loads requested before then are dropped.
        MobileAds.initialize(Q1Sdk.sharedInstance().getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtils.i(ADMOB_TAG + "initAdMob onInitializationComplete(),getAdapterStatusMap.size: " + initializationStatus.getAdapterStatusMap().size());
                initAdSdk = true;
            }
        });
    }

    /**
     * Installs a full-screen callback on the ad that logs each event and forwards it to adCallback
     * when that is non-null; calling this again replaces the previous callback on that ad.
     */
    private void addAdMobCallback(final String adId, RewardedAd rewardedAd, final MobAdCallback adCallback) {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                LogUtils.d(ADMOB_TAG + "showAdmob onAdClicked() Ad was clicked.");
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                LogUtils.d(ADMOB_TAG + "showAdmob onAdDismissedFullScreenContent() Ad dismissed fullscreen content.");
                if (adCallback != null) {
                    adCallback.onAdDismissedFullScreenContent();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                LogUtils.d(ADMOB_TAG + "showAdmob onAdFailedToShowFullScreenContent() Ad failed to show fullscreen content.");
                if (adCallback != null) {
                    adCallback.onAdFailedToShowFullScreenContent(adError);
                }
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                LogUtils.d(ADMOB_TAG + "showAdmob onAdImpression() Ad recorded an impression.");
                if (adCallback != null) {
                    adCallback.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                LogUtils.d(ADMOB_TAG + "showAdmob onAdShowedFullScreenContent() Ad showed fullscreen content.");
                if (adCallback != null) {
                    adCallback.onAdShowedFullScreenContent();
                }
            }
        });
    }

    /**
     * Loads each id in turn with the same callback, and the callbacks report which id they refer
     * to. A null or empty array, or an SDK that has not finished initializing, loads nothing.
     */
    public void loadAdmob(String[] reward_ids, LoadMobAdCallback loadMobAdCallback) {
        if (!initAdSdk) {
            return;
        }
        if (reward_ids != null && reward_ids.length > 0) {
            for (int i = 0; i < reward_ids.length; i++) {
                loadAdmob(reward_ids[i], loadMobAdCallback);
            }
        }
    }

    public void loadAdmob(final String reward_id, final LoadMobAdCallback loadMobAdCallback) {

        // Returns without calling loadMobAdCallback, so the caller hears nothing about loads
        // requested before initialization finished.
        if (!initAdSdk) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The outcome arrives later through the callback; loadMobAdCallback is called directly in
        // both branches, so it has to be non-null.
        RewardedAd.load(Q1Sdk.sharedInstance().getActivity(), reward_id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        LogUtils.d(ADMOB_TAG + "loadAdmob onAdFailedToLoad() " + loadAdError.toString());
                        loadMobAdCallback.onAdFailedToLoad(reward_id, loadAdError);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        LogUtils.d(ADMOB_TAG + "loadAdmob onAdLoaded() load suc");
                        // Caching under reward_id is what lets showAdmob find this ad by the same
                        // id.
                        admobParams.put(reward_id, rewardedAd);
                        loadMobAdCallback.onAdLoaded(reward_id);
                    }
                });
    }

    /**
     * Returns a status code: -1 when the ads library is absent, -2 before initialization
     * completes, -3 when no ad has been loaded for payId, and 0 once show has been called. For
     * example, calling it right after initAdMob but before its listener runs gives -2.
     */
    public int showAdmob(final String payId, final String customData, final MobAdCallback mobAdCallback) {
        final String adId = payId;
        if (!containAdSdk) {
            LogUtils.e(ADMOB_TAG + "广告sdk未集成..");
            return -1;
        }
        if (!initAdSdk) {
            LogUtils.e(ADMOB_TAG + "广告sdk未初始化完成..");
            return -2;
        }

        RewardedAd rewardedAd = admobParams.get(adId);

        if (rewardedAd != null) {
            addAdMobCallback(adId, rewardedAd, mobAdCallback);
            // customData is attached as server-side verification data before show, and the reward
            // listener below also hands it back to mobAdCallback together with the id.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData(customData)
                    .build();
            rewardedAd.setServerSideVerificationOptions(options);
            rewardedAd.show(Q1Sdk.sharedInstance().getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    LogUtils.d(ADMOB_TAG + "showAdmob onUserEarnedReward() The user earned the reward.");
                    mobAdCallback.onUserEarnedReward(adId, customData);
                }
            });
        } else {
            LogUtils.e(ADMOB_TAG + "showAdmob The rewarded ad wasn't ready yet.");
            return -3;
        }

        return 0;
    }

}
