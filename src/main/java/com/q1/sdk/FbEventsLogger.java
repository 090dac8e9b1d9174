package com.q1.sdk;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook 应用事件上报
 */
@Deprecated
public class FbEventsLogger {
    public static final String TAG = "FbEventsLogger";

    /**
     * Null until init runs. Every log method calls it directly, so logging before init throws
     * NullPointerException. Only logCustomEvent catches that, and it drops the event.
     */
    private static AppEventsLogger logger;

    private FbEventsLogger() {

    }

    /**
     * Init method , this method need to best call in onCreate method;
     *
     * @param context {@link Application}
     */
    public static void init(Application context) {
        AppEventsLogger.activateApp(context);
        // Each init call replaces the shared logger.
        logger = AppEventsLogger.newLogger(context);
    }

    /**
     * 实现了AchieveLevel 的游戏会在玩家提升到指定等级之后发送
     *
     * @param level 等级
     */
    public static void logAchieveLevelEvent(String level) {
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * 图片广告点击上报
     *
     * @param key 广告类型
     */

    public static void logAdClickEvent(String key) {
        Bundle params = new Bundle();
        params.putString("ad_type", key);
        logger.logEvent("AdClick", params);
    }

    /**
     * 图片广告上报
     *
     * @param key 广告类型
     */
    public static void logAdImpressionEvent(String key) {
        Bundle params = new Bundle();
        params.putString("ad_type", key);
        logger.logEvent("AdImpression", params);
    }

    /**
     * 用户在你的应用中提交支付信息事件  flag:是否提交成功的标志
     */
    public static void logAddPaymentInfoEvent(boolean flag) {
        Bundle params = new Bundle();
        // Booleans are sent as int 1 or 0, not as boolean extras. fb_success and
        // fb_payment_info_available below follow the same rule.
        params.putInt("fb_success", flag ? 1 : 0);
        logger.logEvent("fb_mobile_add_payment_info", params);
    }

    /**
     * @param fbContent     add2cart 提交内容
     * @param fbContentId   add2cart  ID
     * @param fbContentType add2cart 类型
     * @param fbCurrency    add2cart 货币单位
     * @param valueToSum    add2cart 价值总和
     */
    public static void logAddToCartEvent(String fbContent, String fbContentId, String fbContentType, String fbCurrency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_content_type", fbContentType);
        params.putString("fb_currency", fbCurrency);
        // Events with an amount pass valueToSum to logger.logEvent separately from the bundle.
        // Events without one pass only the bundle, or only the name.
        logger.logEvent("fb_mobile_add_to_cart", valueToSum, params);
    }

    /**
     * @param fbContent   add2wish 提交内容
     * @param fbContentId add2wish  ID
     * @param fbCurrency  add2wish 货币单位
     * @param valueToSum  add2wish 价值总和
     */
    public static void logAddToWishlistEvent(String fbContent, String fbContentId, String fbCurrency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_content_type", "USD");
        params.putString("fb_currency", fbCurrency);
        logger.logEvent("fb_mobile_add_to_wishlist", valueToSum, params);
    }

    /**
     * Registration method（注册方法）
     */
    public static void logCompleteRegistrationEvent(String fbRegistrationMethod) {
        Bundle params = new Bundle();
        params.putString("fb_registration_method", fbRegistrationMethod);
        logger.logEvent("fb_mobile_complete_registration", params);
    }

    /**
     * @param fbContent   完成引导上报 提交内容
     * @param fbContentId 完成引导上报 提交 ID
     * @param flag        是否提交成功
     */
    public static void logCompleteTutorialEvent(String fbContent, String fbContentId, boolean flag) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putInt("fb_success", flag ? 1 : 0);
        logger.logEvent("fb_mobile_tutorial_completion", params);
    }

    /**
     * 联系事件产生时候的记录上报
     */
    public static void logContactEvent() {
        logger.logEvent("Contact");
    }

    /**
     * 自定义事件上报 key:自定义事件名称
     * @param key 事件名称
     * @param value 只能为 key1:value1,key2:value2,key3:value3格式 多个存在逗号隔开
     */
    public static void logCustomEvent(String key, String value) {
        // -1.0 is below zero, so the event goes out without an amount, as handled in the
        // three-argument overload.
        logCustomEvent(key, -1.0, value);
    }

    /**
     * 定制化产品上报
     */
    public static void logCustomizeProductEvent() {
        logger.logEvent("CustomizeProduct");
    }

    /**
     * 捐赠事件上报
     */
    public static void logDonateEvent() {
        logger.logEvent("Donate");
    }

    /**
     * 地点发现事件
     */
    public static void logFindLocationEvent() {
        logger.logEvent("FindLocation");
    }

    /**
     * 当一个人开始提交他们的购物车时触发
     */
    public static void logInitiateCheckoutEvent(String fbContent, String fbContentId, String fbContentType, int fbNumItems,
                                                boolean fbPaymentInfoAvailable, String fbCurrency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_content_type", fbContentType);
        params.putInt("fb_num_items", fbNumItems);
        params.putInt("fb_payment_info_available", fbPaymentInfoAvailable ? 1 : 0);
        params.putString("fb_currency", fbCurrency);
        logger.logEvent("fb_mobile_initiated_checkout", valueToSum, params);
    }

    /**
     * 用于和Facebook平台的购买统计
     *
     * @param amount          金额
     * @param fbCurrency      货币单位
     * @param transactionInfo 交易信息
     */
    public static void logPurchase(double amount, String fbCurrency, String transactionInfo) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", transactionInfo);
        // BigDecimal.valueOf goes through Double.toString, so 19.99 stays exactly 19.99 rather
        // than the long binary expansion new BigDecimal(19.99) gives. Currency.getInstance throws
        // IllegalArgumentException for a code that is not ISO 4217 and NullPointerException for
        // null. Neither is caught here.
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(fbCurrency), params);
    }

    /**
     * 用于和Facebook平台的统计 RMB
     *
     * @param amount          金额
     * @param transactionInfo 交易信息
     */
    public static void logPurchaseWithRMB(double amount, String transactionInfo) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", transactionInfo);
        // 人民币的 ISO 4217 代码为 CNY
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("CNY"), params);
    }

    /**
     * 用于和Facebook平台的统计 USD
     *
     * @param amount          金额
     * @param transactionInfo 交易信息
     */
    public static void logPurchaseWithUSD(double amount, String transactionInfo) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", transactionInfo);
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"), params);
    }

    /**
     * 评分事件
     *
     * @param fbContentType   评分事件上报 类型
     * @param fbContent       评分事件上报 提交内容
     * @param fbContentId     评分事件上报  ID
     * @param fbMaxRatingValue 评分事件上报 最大评分
     * @param valueToSum      评分事件上报 价值总和
     */
    public static void logRateEvent(String fbContentType, String fbContent, String fbContentId, int fbMaxRatingValue,
                                    double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", fbContentType);
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putInt("fb_max_rating_value", fbMaxRatingValue);
        logger.logEvent("fb_mobile_rate", valueToSum, params);
    }

    /**
     * 日程事件
     */
    public static void logScheduleEvent() {
        logger.logEvent("Schedule");
    }

    /**
     * @param fbContentType 用户搜索事件上报 类型
     * @param fbContent     用户搜索事件上报 提交内容
     * @param fbContentId   用户搜索事件上报  ID
     * @param fbSearchStr   用户搜索事件上报 搜索栏
     * @param key           事件标志位
     */
    public static void logSearchEvent(String fbContentType, String fbContent, String fbContentId, String fbSearchStr,
                                      boolean key) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", fbContentType);
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_search_string", fbSearchStr);
        params.putInt("fb_success", key ? 1 : 0);
        logger.logEvent("fb_mobile_search", params);
    }

    /**
     * @param fbContent     花费Q点 提交内容
     * @param fbContentId   花费Q点 ID
     * @param fbContentType 花费Q点 类型
     * @param valueToSum    花费Q点 价值总和
     */
    public static void logSpendCreditsEvent(String fbContent, String fbContentId, String fbContentType, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_content_type", fbContentType);
        logger.logEvent("fb_mobile_spent_credits", valueToSum, params);
    }

    /**
     * 当用户开始一个试用版本定义为该事件的类型
     */
    public static void logStartTrialEvent(String fbOrderId, String fbCurrency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", fbOrderId);
        params.putString("fb_currency", fbCurrency);
        logger.logEvent("StartTrial", valueToSum, params);
    }

    /**
     * 提交目标：如招聘场景用户提交 简历
     */
    public static void logSubmitApplicationEvent() {
        logger.logEvent("SubmitApplication");
    }

    /**
     * 定义为当用户订阅的事件上报
     */
    public static void logSubscribeEvent(String fbOrderId, String fbCurrency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", fbOrderId);
        params.putString("fb_currency", fbCurrency);
        logger.logEvent("Subscribe", valueToSum, params);
    }

    /**
     * 解锁成就 事件上报
     *
     * @param fbDescription 解锁成就 事件上报 描述
     */
    public static void logUnlockAchievementEvent(String fbDescription) {
        Bundle params = new Bundle();
        params.putString("fb_description", fbDescription);
        logger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    /**
     * 查看内容事件
     *
     * @param fbContentType 查看内容事件上报 类型
     * @param fbContent     查看内容事件上报 提交内容
     * @param fbContentId   查看内容事件上报  ID
     * @param fbCurrency    查看内容事件上报 货币单位
     * @param valueToSum    查看内容事件上报 价值总和
     */
    public static void logViewContentEvent(String fbContentType, String fbContent, String fbContentId, String fbCurrency,
                                           double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", fbContentType);
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_currency", fbCurrency);
        logger.logEvent("fb_mobile_content_view", valueToSum, params);
    }

    /**
     * Facebook 自定义事件上报
     *
     * @param eventName 事件名称
     * @param value 只能为 key1:value1,key2:value2,key3:value3格式 多个存在逗号隔开
     * @param valueToSum 上报金额，小于0时不带金额上报
     */
    public static void logCustomEvent(String eventName, double valueToSum, String value) {
        // Null or empty event names are dropped without logging anything.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Any exception from parsing or logging is swallowed and the event is not sent, including
        // a null logger before init.
        try {
            Bundle bundle = new Bundle();

            if (!TextUtils.isEmpty(value)) {
                // split 切割条件，只能为 key1:value1,key2:value2,key3:value3格式
                String[] event = value.split(",");
                // Example: "level:5,server:s1" gives level=5 and server=s1. Each pair is split on
                // every colon, so "a:b:c" keeps only a=b. A segment with no colon throws at
                // temp[1] and drops the whole event; the empty middle of "a:1,,b:2" is one such
                // segment. Trailing commas are harmless because String.split removes trailing
                // empty strings. For a repeated key, the later value replaces the earlier one.
                for (String s : event) {
                    String[] temp = s.split(":");
                    bundle.putString(temp[0], temp[1]);
                }
            }

            // Zero counts as an amount and goes out with valueToSum. Only negative values mean no
            // amount.
            if (valueToSum < 0) {
                logger.logEvent(eventName, bundle);
            } else {
                logger.logEvent(eventName, valueToSum, bundle);
            }
        } catch (Exception e){
            return;
        }
    }

    /**
     * 用户在你的应用中提交支付信息事件
     */
    public static void logAddPaymentInfoEvent(boolean flag, double usd) {
        // Same event name as the one-argument overload, with usd sent as the amount.
        Bundle params = new Bundle();
        params.putInt("fb_success", flag ? 1 : 0);
        logger.logEvent("fb_mobile_add_payment_info", usd, params);
    }

    /**
     * @param fbContent     add2cart 提交内容
     * @param fbContentId   add2cart  ID
     * @param fbContentType add2cart 类型
     * @param valueToSum    add2cart 价值总和
     */
    public static void logAddToCartEvent(String fbContent, String fbContentId, String fbContentType, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_content_type", fbContentType);
        // This overload always reports the currency as "USD". Use the five-argument overload for
        // any other currency.
        params.putString("fb_currency", "USD");
        logger.logEvent("fb_mobile_add_to_cart", valueToSum, params);
    }

    /**
     * @param fbContent     add2wish 提交内容
     * @param fbContentId   add2wish  ID
     * @param fbContentType add2wish 类型
     * @param fbCurrency    add2wish 货币单位
     * @param valueToSum    add2wish 价值总和
     */
    public static void logAddToWishlistEvent(String fbContent, String fbContentId, String fbContentType, String fbCurrency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_content", fbContent);
        params.putString("fb_content_id", fbContentId);
        params.putString("fb_content_type", fbContentType);
        params.putString("fb_currency", fbCurrency);
        logger.logEvent("fb_mobile_add_to_wishlist", valueToSum, params);
    }
}
