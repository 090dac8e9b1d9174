/*
 * Sends Adjust events through AdvertiseManager, tagging each with a uuid held in a static field,
 * and also sets Adjust session parameters and reads attribution. Both track methods only log until
 * setUUID has stored a non-empty uuid. Each puts the same map into both the partner and the
 * callback parameters. This uuid is separate from the one in AdvertiseTrack, so each class needs
 * its own setUUID call.
 */
package com.cocos.game;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.q1.sdk.AdvertiseManager;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustDataTrack {
    private static final String TAG = "AdjustDataTrack";
    /**
     * Both track methods check this field, and no event is sent while it is still empty.
     */
    private static String uuid = "";
    //设置session回调参数给sdk
    public static void addSessionCallbackParameter(String key, String value){
        Adjust.addSessionCallbackParameter(key, value);
    }
    //获取归因信息
    public static String getAdjustAttribution(){
        // Returns the attribution's toString text, or an empty string when the SDK has no
        // attribution or the call throws.
        String adjustAttribution = "";
        try {
            AdjustAttribution adjustAttr = Q1SdkOpenApi.getAdjustAttribution();
            adjustAttribution = "";
            if(adjustAttr != null){
                adjustAttribution = adjustAttr.toString();
            }else{
                Log.d(TAG,"getAdjustAttribution null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adjustAttribution;
    }
    //设置uuid
    public static void setUUID(String uuidParam){
        uuid = uuidParam;
        Log.d(TAG,"setUUID success");
    }
    //只带uuid的事件追踪
    public static void trackEvent(String eventToken){
        // The event carries a single parameter, uuid, in both parameter maps.
        try {
            Map<String, String> callBackParams = new HashMap<>();
            if(!uuid.equals("")){
                callBackParams.put("uuid",uuid);
                BaseParams.AdjustParams adjustParam = new BaseParams.AdjustParams();
                adjustParam.eventToken = eventToken;
                adjustParam.partnerParams = callBackParams;
                adjustParam.callBackParams = callBackParams;

                AdvertiseManager.getInstance().track(adjustParam);
            }else{
                Log.d(TAG,"trackEvent uuid为空");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //带参数的事件追踪
    public static void trackEventJsonData(String eventToken,String jsonstr){
        Log.d(TAG,"trackEventJsonData token:"+eventToken+",jsonstr:"+jsonstr);
        // Every JSON value is turned into its string form, so {"level":5,"win":true} becomes level
        // "5" and win "true". uuid is added last and replaces any uuid key from the JSON. Text
        // that is not a JSON object throws when parsed, and the outer catch drops the event.
        try {
            Map<String, String> callBackParams = new HashMap<>();
            JSONObject jsonObj = new JSONObject(jsonstr);
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    callBackParams.put(key,jsonObj.get(key).toString());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
            if(!uuid.equals("")){
                callBackParams.put("uuid",uuid);
                BaseParams.AdjustParams adjustParam = new BaseParams.AdjustParams();
                adjustParam.eventToken = eventToken;
                adjustParam.partnerParams = callBackParams;
                adjustParam.callBackParams = callBackParams;

                AdvertiseManager.getInstance().track(adjustParam);
            }else{
                Log.d(TAG,"trackEventJsonData uuid为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
