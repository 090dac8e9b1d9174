/*
 * Reports ad-attribution events to Facebook, Firebase and Adjust through the AdvertiseManager
 * singleton, which init sets up with the application. Plain events need a non-empty uuid from
 * setUUID and go only to Facebook and Firebase. Payment events go to all three networks, with uuid
 * parameters attached only when a uuid is set. This uuid field is separate from the one in
 * AdjustDataTrack. The last three methods pass caller-built parameters through unchanged, with no
 * uuid added.
 */
package com.cocos.game;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.AdvertiseManager;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseTrack {
    private static final String TAG = "AdvertiseTrack";
    private static String uuid = "";
    /**
     * 初始化广告sdk
     * @param app 应用
     * @param isDebug 是否调试模式
     */
    public static void init(Application app,boolean isDebug){
        AdvertiseManager.getInstance().init(app, isDebug);
    }
    //设置uuid
    public static void setUUID(String uuidParam){
         uuid = uuidParam;
         Log.d(TAG,"setUUID success");
    }

    //广告事件追踪
    public static void advertiseEventTrack(String EventName){
        // Each network gets its own try, so a failure when sending to Facebook still lets the
        // Firebase event go out. Both events share one map that holds only uuid.
        try {
                Map<String, String> otherParams = new HashMap<>();
            if(!uuid.equals("")){
                otherParams.put("uuid",uuid);
                try {
                    BaseParams.FacebookParams facebookParam = new BaseParams.FacebookParams();
                    facebookParam.eventName = EventName;
                    facebookParam.params = otherParams;
                    AdvertiseManager.getInstance().track(facebookParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    BaseParams.FirebaseParams firebaseParam = new BaseParams.FirebaseParams();
                    firebaseParam.eventName = EventName;
                    firebaseParam.params = otherParams;
                    AdvertiseManager.getInstance().track(firebaseParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Log.d(TAG,"advertiseEventTrack uuid为空");
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //广告支付事件追踪
    public static void advertisePayTrack(String jsonStr){
        // Expects orderId, payCurrency, payRevenue and eventToken. A missing key or a non-integer
        // payRevenue makes getString or getInt throw, and the catch drops the whole payment before
        // anything is sent. Only JSONException is caught here, so other exceptions from tracking
        // reach the caller.
        try {
            //orderId,payCurrency,payRevenue,eventToken
            JSONObject jsonObject = new JSONObject(jsonStr);
            String orderId
                    = jsonObject.getString("orderId");
            String payCurrency
                    = jsonObject.getString("payCurrency");
            int payRevenue = jsonObject.getInt("payRevenue");
            String eventToken = jsonObject.getString("eventToken");
            Map<String, String> otherParams = new HashMap<>();
            BaseParams.FirebaseParams firebaseParam = new BaseParams.FirebaseParams();
            BaseParams.FacebookParams facebookParam = new BaseParams.FacebookParams();
            BaseParams.AdjustParams adjustParam = new BaseParams.AdjustParams();
            // payRevenue arrives in hundredths, so 1999 becomes 19.99 before it is passed to
            // keepSmallNum2 with 2. The resulting amount is reported to all three networks.
            double payRevenueAmount = Utils.keepSmallNum2(payRevenue*0.01,2);
            Log.d(TAG,"advertisePayTrack payRevenue:"+payRevenueAmount);
            adjustParam.eventToken = eventToken;
            adjustParam.orderId = orderId;
            adjustParam.payRevenue = payRevenueAmount;
            adjustParam.payCurrency = payCurrency;
            // Unlike advertiseEventTrack, a missing uuid does not stop the payment. The events are
            // still sent, just without these parameter maps or the callback ID.
            if(!uuid.equals("")){
                otherParams.put("uuid",uuid);
                adjustParam.callBackParams = otherParams;
                adjustParam.callBackId = "callBackId";
                adjustParam.partnerParams = otherParams;
                facebookParam.params = otherParams;
                firebaseParam.params = otherParams;
            }else{
                Log.d(TAG,"advertisePayTrack uuid为空");
            }


            AdvertiseManager.getInstance().track(adjustParam);

            // facebook归因统计
            facebookParam.eventName = "paySuccess";
            facebookParam.payRevenue = payRevenueAmount;
            facebookParam.payCurrency = payCurrency;
            AdvertiseManager.getInstance().track(facebookParam);
            // firebase归因统计
            firebaseParam.eventName = "paySuccess";
            firebaseParam.payRevenue = payRevenueAmount;
            firebaseParam.payCurrency = payCurrency;
            AdvertiseManager.getInstance().track(firebaseParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    // facebook事件追踪
    public static void fbTrack(BaseParams.FacebookParams fbParams){
        AdvertiseManager.getInstance().track(fbParams);
    }

    // firebase事件追踪
    public static void firebaseTrack(BaseParams.FirebaseParams firebaseParams) {
        AdvertiseManager.getInstance().track(firebaseParams);
    }

    // adjust事件追踪
    public static void adjustTrack(BaseParams.AdjustParams adjustParams){
        AdvertiseManager.getInstance().track(adjustParams);
    }
}
