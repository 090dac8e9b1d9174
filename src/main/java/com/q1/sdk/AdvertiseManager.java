/*
 * Lazily created singleton facade that passes every call on to the Advertiser singleton: event
 * tracking, session callback parameters and the getAppsFlyerUID lookup. init hands the Application
 * to Q1Sdk first and only then initializes Advertiser with the debug flag, so Q1Sdk already holds
 * the application when Advertiser starts.
 */
package com.q1.sdk;

import android.app.Application;
import android.content.Context;

import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.Map;

public class AdvertiseManager {
    private static AdvertiseManager advertiseManager = null;

    public void init(Application context, boolean isDebug){
        Q1Sdk.sharedInstance().setApplication(context);
        Advertiser.getInstance().init(context,isDebug);
    }
    public static AdvertiseManager getInstance(){
        if (advertiseManager == null){
            synchronized (AdvertiseManager.class){
                if (advertiseManager == null){
                    advertiseManager = new AdvertiseManager();
                }
            }
        }
        return advertiseManager;
    }

    /**
     * A call with exactly one argument resolves to the single-parameter overload below, because
     * Java prefers a non-varargs match; this overload receives zero, two or more arguments, or an
     * explicit array.
     */
    public void track(BaseParams... baseParams) {
        Advertiser.getInstance().track(baseParams);

    }
    public void track(BaseParams baseParams) {
        Advertiser.getInstance().track(baseParams);

    }


    public void setAdjustSessionCallbackParameter(Map<String, String> params) {
        Advertiser.getInstance().setAdjustSessionCallbackParameter(params);
    }

    public void removeAdjustSessionCallbackParameter(String key) {

        Advertiser.getInstance().removeAdjustSessionCallbackParameter(key);

    }

    public void resetAdjustSessionCallbackParameters() {
        Advertiser.getInstance().resetAdjustSessionCallbackParameters();

    }
    public String getAppsFlyerUID(Context context){
        return Advertiser.getInstance().getAppsFlyerUID(context);
    }

}
