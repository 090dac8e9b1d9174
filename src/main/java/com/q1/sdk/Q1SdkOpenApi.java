/*
 * Static entry points a game calls for login, account binding, purchases, product queries,
 * sharing, event tracking, store review, update dialogs, ads and consent. Nearly every method
 * forwards either to a component held by the shared Q1Sdk instance or to Q1PlatformSDK for
 * startup, lifecycle and tracking. Components are fetched by a string key such as "userManager" or
 * "googlePay" and cast to their type. The channel type in the shared config steers several
 * choices: which pay type pay() sets, which login thirdLogin() starts and which login manager
 * clearCache() signs out. Each platform pay method stores a pay type on the shared instance and
 * then goes through pay(), so the type in effect is whatever is left after pay()'s channel switch.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.q1.sdk.abroad.ad.LoadMobAdCallback;
import com.q1.sdk.abroad.ad.MobAdCallback;
import com.q1.sdk.abroad.ad.ump.UmpCallback;
import com.q1.sdk.abroad.ad.ump.UmpManager;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.callback.QueryProductInfoCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.ProductCachedResult;
import com.q1.sdk.abroad.manager.ReviewListener;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.manager.impl.AwLoginManagerImpl;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.ui.updateApkDialog;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.GPReviewForCoreLib;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.RewardAdsManager;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Q1SdkOpenApi {

    public static void init(Activity activity, SdkConfig sdkConfig) {
        Q1PlatformSDK.onCreate(activity, sdkConfig);
    }

    /**
     * Takes the Application rather than an Activity and passes it straight to
     * AwLoginManagerImpl.initApplication, separately from init().
     */
    public static void initAwApplication(Application application) {
        AwLoginManagerImpl.initApplication(application);
    }

    //google登陆按钮
    public static void googleLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .googleLogin();
    }

    //Facebook登陆按钮
    public static void facebookLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .facebookLogin();
    }

    //游客登陆按钮管理
    public static void guestLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .guestLogin();
    }

    //华为登陆按钮
    public static void hwLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .hwLogin();
    }

    //aw登陆按钮
    public static void awLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .awLogin();
    }

    //自动登陆
    public static void autoLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .autoLogin();
    }

    //绑定按钮
    public static void binding(int loginType) {
        // Defaults needSwitchTip to false.
        binding(loginType, false);
    }

    //绑定按钮
    public static void binding(int loginType, boolean needSwitchTip) {
        // Signs out the platform login manager for loginType first, so binding starts without that
        // platform's cached session; for a loginType clearCache does not map, nothing is signed
        // out and the binding still goes ahead.
        clearCache(loginType);
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .binding(loginType, needSwitchTip);
    }

    //登出对应平台的登录管理器，清除本地缓存
    public static void clearCache(int loginType) {
        String manager;
        // Channel type 10 overrides the loginType mapping: "snLoginManager" is signed out whatever
        // loginType was passed.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() == 10) {
            manager = "snLoginManager";
        } else {
            // Maps loginType to a manager key: 1 to fb, 2 to google, 8 to hw, 9 to am and 20 to
            // twitter. Any other value, for example 3, returns without signing anything out.
            switch (loginType) {
                case 1:
                    manager = "fbLoginManager";
                    break;
                case 2:
                    manager = "googleLoginManager";
                    break;
                case 8:
                    manager = "hwLoginManager";
                    break;
                case 9:
                    manager = "amLoginManager";
                    break;
                case 20:
                    manager = "twitterLoginManager";
                    break;
                default:
                    return;
            }
        }
        if (!TextUtils.isEmpty(manager)) {
            LoginManager loginManager = (LoginManager) Q1Sdk.sharedInstance().getManager(manager);
            // A key with no registered manager is skipped rather than failing.
            if (loginManager != null) {
                loginManager.signOut();
            }
        }
    }

    /**
     * Signs out the google, fb, hw and am managers in turn, skipping any key that has no manager;
     * unlike clearCache it does not look at the channel type.
     */
    public static void clearGoogleAndFbCache() {
        LoginManager manager = (LoginManager) Q1Sdk.sharedInstance().getManager("googleLoginManager");
        if (manager != null) {
            manager.signOut();
        }
        manager = (LoginManager) Q1Sdk.sharedInstance().getManager("fbLoginManager");
        if (manager != null) {
            manager.signOut();
        }
        manager = (LoginManager) Q1Sdk.sharedInstance().getManager("hwLoginManager");
        if (manager != null) {
            manager.signOut();
        }
        manager = (LoginManager) Q1Sdk.sharedInstance().getManager("amLoginManager");
        if (manager != null) {
            manager.signOut();
        }
    }

    //显示客服页面
    public static void showCustomerService() {
        Q1Sdk.sharedInstance().showCustomerService();
    }

    //显示用户中心界面
    public static void showUserCenter() {
        Q1Sdk.sharedInstance().showUserCenter();
    }

    //获取当前用户
    public static UserInfo currentUser() {
        return AccountUtils.getUserInfo();
    }

    //判断当前用户类型是否为游客
    public static boolean visitor() {
        return AccountUtils.isVisitor();
    }

    //主动调用登出接口
    public static void logout() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .logout();
    }

    //打开注销账户页面
    public static void logoutAccountAction() {
        // The logout page address comes from storage under "logoutAccountUrl". When nothing is
        // stored, the default depends on Router.isDebugMode(): a development page in debug mode
        // and a production page otherwise. Both defaults end with a token query parameter.
        String url = SpUtils.getString("logoutAccountUrl",
                Router.isDebugMode() ? "http://www.dev.sdk.example/h5/logout.html?token="
                : "https://login.sdk.example/h5/logout.html?token=");
        // Without a session there is no token to append, so the page is not opened and only a
        // warning is logged.
        if (TextUtils.isEmpty(currentUser().getSession())) {
            LogUtils.w("Q1SdkOpenApi:logoutAccountAction, currentUser().getSession() is empty");
            return;
        }
        // The session is appended as-is, so a stored address has to end where the token value
        // begins, as both defaults do with "token=".
        String fullUrl = url + currentUser().getSession();
        Q1Sdk.sharedInstance().openH5Url(fullUrl);
    }

    //获取最近一次登录的平台
    public static int getLatestLoginPlatform() {
        return ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .getLatestLoginPlatform();
    }

    //获取最近一次的会话
    public static void getLatestSession(SessionCallback callback) {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .getLatestSession(callback);
    }

    //切换账户
    public static void switchAccount() {
        Q1Sdk.sharedInstance().switchAccount();
    }

    //删除账户
    public static void deleteAccount() {
        Q1Sdk.sharedInstance().deleteAccount();
    }

    //设置登录类型
    public static void setLoginType(int loginType) {
        // Stores the login type on the shared instance; snLogin(int) sets it the same way before
        // starting the sn flow.
        Q1Sdk.sharedInstance().setLoginType(loginType);
    }

    //根据渠道类型设置支付方式后发起支付
    public static void pay(PayParams payParams) {

        // Channel type picks the pay type and replaces whatever a caller set earlier: 1 and 6 give
        // 8, 2 gives 10, 3 and 5 give 11, 4 gives 12, 7 gives 13. Any other channel type has no
        // case, so the type already stored stays in effect. Example: googlePay sets 1; under
        // channel type 3 pay() changes it to 11, while under channel type 0 it stays 1.
        switch (Q1Sdk.sharedInstance().getConfig().getChannelType()) {
            case 1:
            case 6:
                Q1Sdk.sharedInstance().setPayType(8);
                break;
            case 2:
                Q1Sdk.sharedInstance().setPayType(10);
                break;
            case 3:
            case 5:
                Q1Sdk.sharedInstance().setPayType(11);
                break;
            case 4:
                Q1Sdk.sharedInstance().setPayType(12);
                break;
            case 7:
                Q1Sdk.sharedInstance().setPayType(13);
                break;
        }
        Q1Sdk.sharedInstance().pay(payParams);
    }

    //google支付
    public static void googlePay(PayParams payParams) {
        // Each platform pay method from here on stores its own pay type and then calls pay(). That
        // type survives only when the channel type is outside 1 to 7, as traced in pay().
        Q1Sdk.sharedInstance().setPayType(1);
        pay(payParams);
    }

    //华为支付
    public static void hwPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(4);
        pay(payParams);
    }

    //亚马逊支付
    public static void amazonPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(5);
        pay(payParams);
    }

    //OneStore支付
    public static void oneStorePay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(2);
        pay(payParams);
    }

    //AW SDK支付接入
    public static void awPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(8);
        pay(payParams);
    }

    //sn支付接入
    public static void snPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(10);
        pay(payParams);
    }

    //catappult 支付接入
    public static void catappultPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(7);
        pay(payParams);
    }

    //google訂閱 支付接入
    public static void googleSubs(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(6);
        pay(payParams);
    }

    //tw 支付接入
    public static void twPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(11);
        pay(payParams);
    }

    //tw v3 支付接入
    public static void twV3Pay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(13);
        pay(payParams);
    }

    //shenhun 支付接入
    public static void shenhunPay(PayParams payParams) {
        Q1Sdk.sharedInstance().setPayType(12);
        pay(payParams);
    }

    //空实现
    public static void reportGameLogin(String uid, String servid, int menpai) {
    }

    //空实现
    public static void reportOldRoleOnlineTime() {
    }

    //查询缓存的商品
    @Deprecated
    public static ProductCachedResult getCachedProducts() {
        // Both Exception and Error are caught. A null manager (failing on the call), a wrong cast
        // or any failure inside therefore ends as a printed stack trace and a null result.
        try {
        PayManager manager = (PayManager) Q1Sdk.sharedInstance().getManager("googlePayManager");
        return manager.getCachedProducts();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    //按商品ID查询缓存的商品
    @Deprecated
    public static ProductCachedResult getCachedProducts(String[] productIds) {
        // Same failure handling as the no-argument form: any Exception or Error gives null.
        try {
            PayManager manager = (PayManager) Q1Sdk.sharedInstance().getManager("googlePayManager");
            return manager.getCachedProducts(productIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static void queryGoogleProductInfoById(String productId, QueryDetailCallback callback) {
        try {
            PayManager manager = (PayManager) Q1Sdk.sharedInstance().getManager("googlePayManager");
            manager.querySkuDetailsById(productId, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures reach the callback as failed(-1), whichever kind of throwable was caught.
            callback.failed(-1);
        } catch (Error error) {
            error.printStackTrace();
            callback.failed(-1);
        }
    }

    //查询商品详情
    @Deprecated
    public static void querySkuDetailsAsync(String[] productIds, String productType, QueryProductInfoCallback callback) {
        try {
            PayManager manager = (PayManager) Q1Sdk.sharedInstance().getManager("googlePayManager");
            manager.querySkuDetailsAsync(productIds, productType, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The callback may be null, as it is when the two-argument overload is used; failures
            // are then only printed.
            if (callback != null) {
                callback.onFailed(-1, ex.getMessage());
            }
        } catch (Error error) {
            error.printStackTrace();
            if (callback != null) {
                callback.onFailed(-1, error.getMessage());
            }
        }
    }


    @Deprecated
    public static void querySkuDetailsAsync(String[] productIds, String productType) {
        // Passes a null callback, so failures caught in the three-argument form are only printed
        // and not reported to the caller.
        querySkuDetailsAsync(productIds, productType, null);
    }

    public static void queryProductsAsync(
            @NonNull String[] productIds,
            @NonNull String productType,
            ResultCallback<List<com.q1.sdk.abroad.pay.common.product.ProductDetail>> resultCallback
    ) {
        {
            // 获取GooglePay实例
            GooglePay googlePay = (GooglePay) Q1Sdk.sharedInstance()
                    .getManager("googlePay");
            if (googlePay != null) {
                // 异步查询商品详情
                googlePay.queryProductsAsync(productIds, productType, resultCallback);
            } else {
                // 未初始化时直接返回空列表
                if (resultCallback != null) {
                    // The callback receives an empty list rather than an error, so the caller gets
                    // no failure signal; the cause shows only in the warning logged next.
                    resultCallback.onResult(new ArrayList<>());
                }
                LogUtils.w("支付开发者提示", "查询商品详情失败（异步），BillingClient 未初始化，请确认是否正确设置了channelType值，并正确集成了BillingClient依赖。");
            }
        }
    }


    //facebook 图片分享
    public static void facebookShareImage(Bitmap bitmap, ShareCallback callback) {
        ((ShareManager) Q1Sdk.sharedInstance().getManager("facebookShareManager")).shareImage(bitmap, callback);
    }

    public static void facebookShareImage(String url, ShareCallback callback) {
        // The argument is a file path read by BitmapFactory.decodeFile, not a web address. If the
        // file is missing or cannot be decoded, decodeFile returns null, and that null is passed
        // on to shareImage.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        ((ShareManager) Q1Sdk.sharedInstance().getManager("facebookShareManager")).shareImage(bitmap, callback);
    }

    //facebook 链接分享
    public static void facebookShareUrL(Activity activity, String hashTag, String url, ShareCallback callback) {
        ((ShareManager) Q1Sdk.sharedInstance().getManager("facebookShareManager")).shareUrl(activity, url, hashTag, callback);
    }

    /**
     * This overload hands only url and callback to shareUrl. The four-argument form above takes
     * hashTag before url but passes them to shareUrl as url then hashTag.
     */
    public static void facebookShareUrL(String url, ShareCallback callback) {
        ((ShareManager) Q1Sdk.sharedInstance().getManager("facebookShareManager")).shareUrl(url, callback);
    }

    //按平台类型登录
    public static void loginWithPlatform(int platform) {
        // Platform codes: 1 google, 2 facebook, 3 guest, 4 hw, 5 amazon, 6 aw, 7 to 9 sn with
        // login types 8, 2 and 1, 10 tw, 11 shenhun, 12 google, 13 facebook, 14 twitter, 15 twV3.
        // Codes 12 and 13 start the same logins as 1 and 2, and any other code does nothing.
        // Example: platform 8 calls snLogin(2), which stores login type 2 before starting the sn
        // login. These codes differ from clearCache's loginType values, where 1 is fb and 2 is
        // google.
        if (platform == 1) {
            googleLogin();
        } else if (platform == 2) {
            facebookLogin();
        } else if (platform == 3) {
            guestLogin();
        } else if (platform == 4) {
            hwLogin();
        } else if (platform == 5) {
            amazonLogin();
        } else if (platform == 6) {
            awLogin();
        } else if (platform == 7) {
            snLogin(8);
        } else if (platform == 8) {
            snLogin(2);
        } else if (platform == 9) {
            snLogin(1);
        } else if (platform == 10) {
            twLogin();
        } else if (platform == 15) {
            twV3Login();
        } else if (platform == 11) {
            shenhunLogin();
        } else if (platform == 13) {
            facebookLogin();
        } else if (platform == 12) {
            googleLogin();
        } else if (platform == 14) {
            twitterLogin();
        }

    }

    public static void thirdLogin() {
        // Uses the same channel groups as pay(): 1 and 6 start aw login, 2 starts sn login with
        // the default login type 8, 3 and 5 tw, 4 shenhun, 7 twV3. Any other channel type,
        // including 10, which clearCache treats specially, starts no login.
        switch (Q1Sdk.sharedInstance().getConfig().getChannelType()) {
            case 1:
            case 6:
                awLogin();
                break;
            case 2:
                snLogin();
                break;
            case 3:
            case 5:
                twLogin();
                break;
            case 4:
                shenhunLogin();
                break;
            case 7:
                twV3Login();
                break;
        }
    }

    //获取扩展字段信息
    public static String getExtKeys() {
        // Reads the "extKeys" entry from SpUtils storage; the result for an absent key is whatever
        // SpUtils.getString returns.
        return SpUtils.getString("extKeys");
    }

    //读取本地存储的字符串
    public static String getSPUtils(String key) {
        return SpUtils.getString(key);
    }

    //亚马逊登陆按钮
    public static void amazonLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .amazonLogin();
    }

    /**
     * Sn login.
     */
    public static void snLogin() {
        // Defaults the login type to 8, the same value loginWithPlatform uses for platform 7.
        snLogin(8);
    }

    /**
     * 设置登录类型后进行sn登录
     *
     * @param loginType the login type
     */
    public static void snLogin(int loginType) {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance().getManager("userManager");
        // The manager is looked up first, but setLoginType runs ahead of snLogin, so the new type
        // is already stored when the sn flow starts.
        Q1Sdk.sharedInstance().setLoginType(loginType);
        userManager.snLogin();
    }

    /**
     * sn解绑
     */
    public static void snUnbinding(String type) {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .unbinding(type);
    }

    /**
     * tw登录按钮
     */
    public static void twLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .twLogin();
    }

    /**
     * tw v3登录按钮
     */
    public static void twV3Login() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .twV3Login();
    }

    /**
     * twitter登陆
     */
    public static void twitterLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager"))
                .twitterLogin();
    }

    /**
     * shenhun登陆
     */
    public static void shenhunLogin() {
        ((UserManager) Q1Sdk.sharedInstance().getManager("userManager")).
                shenhunLogin();
    }

    //初始化评价
    public static void reviewInit() {
        Q1Sdk.sharedInstance().reviewInit();
    }

    //开始
    public static void reviewStart() {
        Q1Sdk.sharedInstance().reviewStart();
    }

    //设置评论监听
    public static void setReviewListener(ReviewListener reviewListener) {
        Q1Sdk.sharedInstance().setReviewListener(reviewListener);
    }

    public static void requestRateView() {
        // A new GPReviewForCoreLib is made on each call and given the activity held by the shared
        // Q1Sdk instance, not one supplied by the caller.
        GPReviewForCoreLib googlePlayUtil = new GPReviewForCoreLib();
        googlePlayUtil.startGooglePlayReview(Q1Sdk.sharedInstance().getActivity());
    }

    /**
     * 分享链接
     */
    public static void shareLink(String url, String hashTag, String quote) {
        Q1Sdk.sharedInstance().shareLink(url, hashTag, quote);
    }

    /**
     * Each lifecycle method from here to onRequestPermissionsResult passes its arguments unchanged
     * to the Q1PlatformSDK method of the same name and does no work of its own.
     */
    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void trackUpdateBegin() {
        // The begin and end markers send an empty string to Q1PlatformSDK, while trackUpdateError
        // passes the caller's message through.
        Q1PlatformSDK.trackUpdateBegin("");
    }

    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("");
    }

    public static void trackUpdateError(String errMsg) {
        Q1PlatformSDK.trackUpdateError(errMsg);
    }

    /**
     * 统一事件汇报参数
     *
     * @param serverId
     * @param userId
     * @param roleId
     * @param roleName
     * @param roleLevel
     */
    public static void trackSelectServer(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        // Each role and server tracker builds its EventParams through generateEventParams and
        // hands them to the Q1PlatformSDK method of the same name.
        Q1PlatformSDK.trackSelectServer(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogout(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogout(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackUserLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackUserLogin(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackCreateRole(generateEventParams(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackUserLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String errMsg) {
        // Builds the five common fields first, then sets errMsg as the extra; the other trackers
        // never call setExtra.
        EventParams eventParams = generateEventParams(serverId, userId, roleId, roleName, roleLevel);
        eventParams.setExtra(errMsg);
        Q1PlatformSDK.trackUserLoginError(eventParams);
    }

    /**
     * Fills only server id, user id, role id, role name and role level through the builder. A
     * caller that needs an extra, as trackUserLoginError does, sets it on the returned object.
     */
    public static EventParams generateEventParams(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        EventParams eventParams = new EventParams.Builder().serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build();
        return eventParams;
    }

    //设置Adjust归因变化监听
    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        Q1Sdk.sharedInstance().setOnAttributionChangedListener(listener);
    }

    /**
     * Returns the attribution the shared instance currently holds; changes are delivered through
     * the listener set just above.
     */
    public static AdjustAttribution getAdjustAttribution() {
        return Q1Sdk.sharedInstance().getAdjustAttribution();
    }

    public static void showUpdateApkDialog() {
        // The four overloads differ only in defaults: text is null and isTemp is false unless
        // given. Each builds a new dialog on the shared instance's activity and shows it at once.
        updateApkDialog updateApkDialog = new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), null, false);
        updateApkDialog.show();
    }

    public static void showUpdateApkDialog(String text) {
        updateApkDialog updateApkDialog = new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), text, false);
        updateApkDialog.show();
    }

    public static void showUpdateApkDialog(boolean isTemp) {
        updateApkDialog updateApkDialog = new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), null, isTemp);
        updateApkDialog.show();
    }

    public static void showUpdateApkDialog(String text, boolean isTemp) {
        updateApkDialog updateApkDialog = new updateApkDialog(Q1Sdk.sharedInstance().getActivity(), text, isTemp);
        updateApkDialog.show();
    }

    public static void openGooglePermissionPage() {

        // Uses the shared instance's context. If the Play Store package is installed, its details
        // page opens; otherwise a toast is shown and nothing else happens.
        Context activity = Q1Sdk.sharedInstance().getContext();
        if (Q1Utils.checkAppInstalled(activity, "com.android.vending")) {
            Q1Utils.openDetailsPage(activity,"com.android.vending");
        } else {
            ToastUtils.showTips("Maybe you don't have Google Play installed on your device");
        }
    }

    /**
     * 查询缓存的商品
     *
     * @return 缓存的商品
     */
    public static List<ProductDetail> queryCachedProducts() {
        // Unlike the deprecated getCachedProducts, nothing is caught here. If getManager returns
        // null for "googlePay", the call throws a NullPointerException to the caller.
        GooglePay googlePay = (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
        return googlePay.queryCachedProducts();
    }

    /**
     * 按商品ID查询缓存的商品
     *
     * @param productId 商品ID
     * @return 缓存的商品
     */
    public static List<ProductDetail> queryCachedProducts(@NonNull String[] productId) {
        // Same lookup and failure behaviour as the no-argument form, with the ids passed through
        // to GooglePay.
        GooglePay googlePay = (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
        return googlePay.queryCachedProducts(productId);
    }

    /**
     * 广告 预下载
     *
     * @param adId
     */
    public static void loadAdmob(String adId, LoadMobAdCallback callback) {
        // The single-id and array forms both go to the RewardAdsManager singleton; showAdmob later
        // takes a task id alongside the ad id.
        RewardAdsManager.getInstance().loadAdmob(adId, callback);
    }

    /**
     * 广告 预下载
     *
     * @param adId
     */
    public static void loadAdmob(String[] adId, LoadMobAdCallback callback) {
        RewardAdsManager.getInstance().loadAdmob(adId, callback);
    }

    /**
     * 显示广告
     *
     * @param taskID
     * @param adId
     * @param adCallback
     */
    public static void showAdmob(String taskID, String adId, MobAdCallback adCallback) {
        RewardAdsManager.getInstance().showAdmob(taskID, adId, adCallback);
    }

    /**
     * 重置UMP
     */
    public static void resetUMP() {
        // The UMP methods from here on are direct calls on the UmpManager singleton, so reset,
        // callback and debug settings all act on that one shared instance.
        UmpManager.getInstance().reset();
    }

    /**
     * 隐私设置按钮是否可用
     *
     * @return
     */
    public static boolean isPrivacySettingsButtonEnabled() {
        return UmpManager.getInstance().isPrivacySettingsButtonEnabled();
    }

    /**
     * 触发UMP弹窗
     */
    public static void showPrivacyOptionsForm() {
        UmpManager.getInstance().showPrivacyOptionsForm();
    }

    /**
     * 设置Ump回调
     *
     * @param umpCallback
     */
    public static void setUmpCallback(UmpCallback umpCallback) {
        UmpManager.getInstance().setCallback(umpCallback);
    }

    /**
     * Ump调试设置
     *
     * @param context
     * @param deviceId
     * @param geography
     */
    public static void setUmpDebugSettings(Context context, String deviceId, int geography) {
        // Forwards context, device id and geography code unchanged; how they are applied is left
        // to UmpManager.
        UmpManager.getInstance().setDebugSettings(context, deviceId, geography);
    }

}
