/*
 * Keeps an Adjust attribution handed in through setAttribution, used as a fallback when Adjust
 * itself has none, and stores an attribution-change listener for callers. The single instance is
 * created lazily with double-checked locking on the Q1Sdk class.
 */
package com.q1.sdk.abroad.manager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 持有和获取adjust归因信息
 */
public class AdjustAttributionManager {
    private static AdjustAttributionManager adjustAttributionManager;
    private AdjustAttribution attribution;
    private OnAttributionChangedListener listener;


    public static AdjustAttributionManager getInstance() {
        if (adjustAttributionManager == null) {
            synchronized (Q1Sdk.class) {
                if (adjustAttributionManager == null) {
                    adjustAttributionManager = new AdjustAttributionManager();
                }
            }
        }
        return adjustAttributionManager;
    }

    /**
     * 获取adjust归因信息
     */
    public AdjustAttribution getAttribution() {
        // The live value from Adjust wins; the stored one is returned only when Adjust gives null,
        // and the log line shows which source was used.
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        if (adjustAttribution != null) {
            LogUtils.d("Adjust.getAttribution()");
            return adjustAttribution;
        } else {
            LogUtils.d("onAttributionChanged()");
            return attribution;
        }
    }

    public OnAttributionChangedListener getListener() {
        return listener;
    }

    public void setAttribution(AdjustAttribution attribution) {
        this.attribution = attribution;
    }

    /**
     * Only stored here for getListener to return; nothing in this class registers it with Adjust.
     */
    public void setListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }


}
