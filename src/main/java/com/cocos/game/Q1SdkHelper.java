/*
 * Wraps the Q1 platform SDK in static methods, so game code can set it up, log in, pay, forward
 * activity lifecycle calls and report events without handling SDK types. init configures
 * Q1PlatformSDK with the callback and environment, then stores appVer; generateEventParams and the
 * update begin and end reports later attach that value as a VersionName extra. Role events are
 * built as EventParams and sent to Q1PlatformSDK. Advertising events take another path: each
 * starts from a fresh AdParams from productionAdParams carrying the event token, gets its own
 * fields set, and is sent to the Advertiser singleton. The only shared state is the stored version
 * string.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.report.entity.EventParams;

import java.util.Map;

public class Q1SdkHelper {

    /**
     * Log tag taken from the class name, used by init's debug line.
     */
    private static String TAG = Q1SdkHelper.class.getSimpleName();
    /**
     * Written by init and read by generateEventParams, trackUpdateBegin and trackUpdateEnd;
     * reports made before init carry this initial value after the VersionName= prefix.
     */
    private static String appVersionName = "";
    private static long appVersionNameInt = 0L;

    /**
     * The SDK is configured before appVer is stored, so if onCreate throws, the version is never
     * recorded and later tags keep the initial value.
     */
    public static void init(Activity activity, Callback callback, String appVer) {
        Q1PlatformSDK.onCreate(activity, new SdkConfig.Builder()
                .loginType(1)
                .payType(1)
                .environment(AppConfig.ENVIRONMENT)
                .callback(callback)
                // log 调试模式
                .logcat(true)
                .build());
        // appVer is stored as given; a null value yields the text VersionName=null in later
        // reports, by Java string concatenation.
        try{
            appVersionName = appVer;
            Log.d(TAG, "appVersionName:" + appVersionName);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each login entry point delegates straight to Q1SdkOpenApi and keeps no local state.
     */
    public static void facebookLogin() {
        Q1SdkOpenApi.facebookLogin();
    }

    public static void googleLogin() {
        Q1SdkOpenApi.googleLogin();
    }

    public static void amazonLogin() {
        Q1SdkOpenApi.amazonLogin();
    }

    public static void logout() {
        Q1SdkOpenApi.logout();
    }


    /**
     * platformType is passed through unchanged to the SDK.
     */
    public static void binding(int platformType) {
        Q1SdkOpenApi.binding(platformType);
    }

    public static void huaweiLogin() {
        Q1SdkOpenApi.hwLogin();
    }

    /**
     * loginType is passed through for this call only; it does not alter the SdkConfig built in
     * init.
     */
    public static void loginWithPlatform(int loginType) {
        Q1SdkOpenApi.loginWithPlatform(loginType);
    }

    /**
     * Pairs with onRequestPermissionsResult below, which hands the system's answer to the same
     * Q1PlatformSDK class.
     */
    public static void requestPermissions(String tag, String[] permissions, PermissionCallback permissionCallback) {
        Q1PlatformSDK.requestPermissions(tag, permissions, permissionCallback);
    }

    public static int getLatestLoginPlatform() {
        return Q1SdkOpenApi.getLatestLoginPlatform();
    }

    public static void getLatestSession(SessionCallback sessionCallback) {
        Q1SdkOpenApi.getLatestSession(sessionCallback);
    }

    /**
     * This and each forwarder down to onStop pass their arguments straight to Q1PlatformSDK and
     * keep no state, so calling them from the activity's matching callbacks keeps the SDK in step
     * with the lifecycle.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        Q1PlatformSDK.onNewIntent(intent);
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    /**
     * reqOrderId goes to orderNo and sign to orderSign; money is kept as a string. Callers must
     * follow the signature order, since reqOrderId comes before sign there.
     */
    public static void pay(String orderItem, String roleId, String reqOrderId, String sign, String money, String currencyType, String uid, int serverId) {
        // A new PayParams is filled on each call, so no order data carries over between payments;
        // serverId is the only non-string field set.
        PayParams payParams = new PayParams();
        payParams.orderItem = orderItem;
        payParams.roleId = roleId;
        payParams.orderSign = sign;
        payParams.orderNo = reqOrderId;
        payParams.money = money;
        payParams.currencyType = currencyType;
        payParams.userId = uid;
        payParams.serverId = serverId;
        Q1PlatformSDK.pay(payParams);
    }

    /**
     * Returns whatever the SDK reports; this class caches no user.
     */
    public static UserInfo currentUser() {
        return Q1SdkOpenApi.currentUser();
    }



    /**
     * The role reporters build their params through generateEventParams, so each one carries the
     * VersionName extra along with the five role fields.
     */
    public static void trackUserLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackUserLogin(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackUserLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String errMsg) {
        EventParams generateEventParams = generateEventParams(serverId, userId, roleId, roleName, roleLevel);
        // setExtra runs after generateEventParams has already set extra to the version string, and
        // is given errMsg.
        generateEventParams.setExtra(errMsg);
        Q1PlatformSDK.trackUserLoginError(generateEventParams);
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackCreateRole(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackSelectServer(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackSelectServer(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    /**
     * After init with appVer 2.0.1 this sends VersionName=2.0.1; trackUpdateEnd builds the same
     * text.
     */
    public static void trackUpdateBegin() {
        Q1PlatformSDK.trackUpdateBegin("VersionName=" + appVersionName);
    }

    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("VersionName=" + appVersionName);
    }

    public static void trackUpdateError(String str) {
        // Unlike begin and end, the text is sent as given with no version prefix.
        Q1PlatformSDK.trackUpdateError(str);
    }

    /**
     * Builds its own params, so no version extra is attached.
     */
    public static void trackStartEvent(int serverId, String userId, String roleId, String roleName, int roleLevel, String eventType)
    {
        EventParams eventParams = new EventParams.Builder().
                serverId(serverId).
                userId(userId).
                roleId(roleId).
                roleName(roleName).
                roleLevel(roleLevel).
                action(eventType).
                build();
        Q1PlatformSDK.trackStartEvent(eventParams);
    }

    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int roleLevel, String eventType)
    {
        // Same field mapping as trackStartEvent, with eventType going into action, sent through
        // trackUserEvent instead.
        EventParams eventParams = new EventParams.Builder().
                serverId(serverId).
                userId(userId).
                roleId(roleId).
                roleName(roleName).
                roleLevel(roleLevel).
                action(eventType).
                build();
        Q1PlatformSDK.trackUserEvent(eventParams);
    }

    /**
     * Leaves eventName null; only the three-argument adEvent passes a name to the two-argument
     * form.
     */
    private static AdParams productionAdParams(String token) {
        return productionAdParams(token, null);
    }

    /**
     * Shared by the role events. With appVer "1.4.0", extra becomes "VersionName=1.4.0".
     */
    public static EventParams generateEventParams(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        return new EventParams.Builder().serverId(serverId).userId(userId).roleId(roleId).roleName(roleName).roleLevel(roleLevel).extra("VersionName=" + appVersionName).build();
    }

    /**
     * Each ad reporter follows one pattern: a fresh AdParams holding the token, then the event's
     * own fields, then the matching Advertiser method; level here is a string.
     */
    public static void achieveLevel(String token, String level) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.level = level;
        Advertiser.getInstance().trackAchieveLevel(productionAdParams);
    }

    public static void adClick(String token,String adType) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.adType = adType;
        Advertiser.getInstance().trackAdClick(productionAdParams);
    }

    /**
     * Passes null for the extra map, so named events sent this way carry no extra params.
     */
    public static void adEvent(String token, String eventName) {
        adEvent(token, eventName, null);
    }

    public static void adImpression(String token,String adType) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.adType = adType;
        Advertiser.getInstance().trackAdImpression(productionAdParams);
    }

    /**
     * Revenue stays a double here, while pay sends money as a string; adPayment(t, 4.99, "USD",
     * "o1") sets payRevenue 4.99, payCurrency USD and orderId o1.
     */
    public static void adPayment(String token,double revenue, String currency,String orderId) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.payRevenue = revenue;
        productionAdParams.payCurrency = currency;
        productionAdParams.orderId = orderId;
        Advertiser.getInstance().trackPayment(productionAdParams);
    }


    public static void addPaymentInfo(String token, boolean status) {
        AdParams productionAdParams = productionAdParams(token);
        // status is stored in success as given.
        productionAdParams.success = status;
        Advertiser.getInstance().trackAddPaymentInfo(productionAdParams);
    }

    /**
     * The battle, level and payTime shortcuts send a fixed event name through adEvent with no
     * extra map; battleC(t) tracks BATTLE_C with token t.
     */
    public static void battleA(String token) {
        adEvent(token, "BATTLE_A");
    }

    public static void battleB(String token) {
        adEvent(token, "BATTLE_B");
    }

    public static void battleC(String token) {
        adEvent(token, "BATTLE_C");
    }

    public static void battleD(String token) {
        adEvent(token, "BATTLE_D");
    }

    public static void battleE(String token) {
        adEvent(token, "BATTLE_E");
    }

    public static void battleF(String token) {
        adEvent(token, "BATTLE_F");
    }

    public static void battleG(String token) {
        adEvent(token, "BATTLE_G");
    }

    public static void clearSuperProperties() {
        Advertiser.getInstance().clearSuperProperties();
    }

    /**
     * mMethod goes into registrationMethod unchanged.
     */
    public static void completeRegistration(String token, String mMethod) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.registrationMethod = mMethod;
        Advertiser.getInstance().trackCompleteRegistration(productionAdParams);
    }

    /**
     * success is stored as given, next to the content data and id.
     */
    public static void completeTutorial(String token, String contentData, String contentId, boolean success) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.success = success;
        Advertiser.getInstance().trackCompleteTutorial(productionAdParams);
    }

    /**
     * contact, customizeProduct, donate, findLocation, installApp, schedule and submitApplication
     * send only the token, with no other fields set.
     */
    public static void contact(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackContact(productionAdParams);
    }

    public static void customizeProduct(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackCustomizeProduct(productionAdParams);
    }

    public static void donate(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackDonate(productionAdParams);
    }

    public static void findLocation(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackFindLocation(productionAdParams);
    }

    /**
     * buyNum fills numItems and dPrice fills totalPrice.
     */
    public static void initiateCheckout(String token,String contentData, String contentId, String contentType, int buyNum, boolean isPayment, String currency, double dPrice) {
        // isPayment fills paymentInfoAvailable and currency fills payCurrency; three items costing
        // 2.97 in all go in as numItems 3 and totalPrice 2.97, with no unit price set.
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.contentType = contentType;
        productionAdParams.paymentInfoAvailable = isPayment;
        productionAdParams.numItems = buyNum;
        productionAdParams.payCurrency = currency;
        productionAdParams.totalPrice = dPrice;
        Advertiser.getInstance().trackInitiateCheckout(productionAdParams);
    }



    /**
     * The only path that names the event: eventName goes into productionAdParams, and map is
     * attached as params even when it is null.
     */
    public static void adEvent(String token, String eventName, Map<String, String> map) {
        AdParams productionAdParams = productionAdParams(token,eventName);
        productionAdParams.params = map;
        Advertiser.getInstance().trackEvent(productionAdParams);
    }

    public static void installApp(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackInstallApp(productionAdParams);
    }

    /**
     * price is stored as the unit price. add2Card maps its arguments the same way.
     */
    public static void viewContent(String token,String contentData, String contentId, String contentType, String currency, double price) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.contentType = contentType;
        productionAdParams.payCurrency = currency;
        productionAdParams.price = price;
        Advertiser.getInstance().trackViewContent(productionAdParams);
    }

    public static void add2Card(String token, String contentData, String contentId, String contentType, String currency, double price) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.contentType = contentType;
        productionAdParams.payCurrency = currency;
        productionAdParams.price = price;
        Advertiser.getInstance().trackAdd2Card(productionAdParams);
    }

    public static void levelA(String token) {
        adEvent(token, "LEVEL_A");
    }

    public static void levelB(String token) {
        adEvent(token, "LEVEL_B");
    }

    public static void levelC(String token) {
        adEvent(token, "LEVEL_C");
    }

    public static void levelD(String token) {
        adEvent(token, "LEVEL_D");
    }

    public static void levelE(String token) {
        adEvent(token, "LEVEL_E");
    }

    public static void payTimeA(String token) {
        adEvent(token, "PAYTIME_A");
    }

    public static void payTimeB(String token) {
        adEvent(token, "PAYTIME_B");
    }

    public static void payTimeC(String token) {
        adEvent(token, "PAYTIME_C");
    }

    public static void payTimeD(String token) {
        adEvent(token, "PAYTIME_D");
    }

    public static void payTimeE(String token) {
        adEvent(token, "PAYTIME_E");
    }

    /**
     * Both rating values are stored as passed with no range check; maxRatingValue 5 and
     * ratingGiven 4.5 arrive unchanged.
     */
    public static void rate(String token, String contentData, String contentId, String contentType, int maxRatingValue, double ratingGiven) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.contentType = contentType;
        productionAdParams.maxRatingValue = maxRatingValue;
        productionAdParams.ratingGiven = ratingGiven;
        Advertiser.getInstance().trackRate(productionAdParams);
    }

    /**
     * A null map is skipped here rather than passed on, so the Advertiser is not touched and
     * earlier properties stay as they were.
     */
    public static void registerSuperProperties(Map<String, String> map) {
        if (map != null) {
            Advertiser.getInstance().registerSuperProperties(map);
        }
    }

    public static void schedule(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackSchedule(productionAdParams);
    }

    /**
     * success is recorded as given.
     */
    public static void search(String token,String contentData, String contentId, String contentType, String searchString, boolean success) {
        // searchString is stored unchanged alongside the content fields.
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.contentType = contentType;
        productionAdParams.searchString = searchString;
        productionAdParams.success = success;
        Advertiser.getInstance().trackSearch(productionAdParams);
    }

    /**
     * totalValue fills its own field; no currency is set for this event.
     */
    public static void spendCredits(String token,String contentData, String contentId, String contentType, double totalValue) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.contentData = contentData;
        productionAdParams.contentId = contentId;
        productionAdParams.contentType = contentType;
        productionAdParams.totalValue = totalValue;
        Advertiser.getInstance().trackSpendCredits(productionAdParams);
    }

    /**
     * startTrial and subscribe fill the same three fields and differ only in the Advertiser method
     * they call.
     */
    public static void startTrial(String token, String orderId, String currency, double price) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.orderId = orderId;
        productionAdParams.payCurrency = currency;
        productionAdParams.price = price;
        Advertiser.getInstance().trackStartTrial(productionAdParams);
    }

    public static void submitApplication(String token) {
        AdParams productionAdParams = productionAdParams(token);
        Advertiser.getInstance().trackSubmitApplication(productionAdParams);
    }

    public static void subscribe(String token, String orderId, String currency, double price) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.orderId = orderId;
        productionAdParams.payCurrency = currency;
        productionAdParams.price = price;
        Advertiser.getInstance().trackSubscribe(productionAdParams);
    }

    /**
     * description is the only field set besides the token.
     */
    public static void unlockAchievement(String token, String description) {
        AdParams productionAdParams = productionAdParams(token);
        productionAdParams.description = description;
        Advertiser.getInstance().trackUnlockAchievement(productionAdParams);
    }
    /**
     * Every ad reporter starts here, so each report gets a new AdParams and no fields carry over
     * between calls; eventName is set only on the adEvent path.
     */
    private static AdParams productionAdParams(String token, String eventName) {
        AdParams adParams = new AdParams();
        adParams.eventToken = token;
        adParams.eventName = eventName;
        return adParams;
    }
}
