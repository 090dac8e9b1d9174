/*
 * Fans tracking calls out to four channel implementations (Adjust, Facebook, Firebase, AppsFlyer)
 * through one lazily created shared instance. The constructor fills mAdvertisers, and most track
 * methods loop over that list, so every implementation gets the same argument in list order.
 * track(BaseParams) instead picks exactly one implementation by the runtime subtype of its
 * argument. Channel-specific calls such as the Adjust session parameters and the AppsFlyer UID go
 * straight to the typed fields. init is guarded by a flag so its body runs once per instance, and
 * trackInstallApp is guarded by a persisted first-start flag.
 */
package com.q1.sdk;

import android.app.Application;
import android.content.Context;

import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.ad.impl.AdjustAdvertiser;
import com.q1.sdk.abroad.ad.impl.AppsflyerAdvertiser;
import com.q1.sdk.abroad.ad.impl.FacebookAdvertiser;
import com.q1.sdk.abroad.ad.impl.FirebaseAdvertiser;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 渠道追踪分发对外接口
 */
public class Advertiser {
    /**
     * Stays null until the first getInstance call, which creates it; it is never reset here, so
     * every later call returns the same object.
     */
    protected static Advertiser sAdvertiser = null;
    /**
     * Becomes true at the start of the first init call and is never cleared, so later init calls
     * only log and return.
     */
    private boolean isInt=false;
    /**
     * 渠道追踪实现集合
     */
    protected List<IAdvertiser> mAdvertisers = new ArrayList<IAdvertiser>();
    /**
     * adjust
     */
    private final AdjustAdvertiser adjustAdvertiser = new AdjustAdvertiser();
    /**
     * facebook
     */
    private final FacebookAdvertiser facebookAdvertiser = new FacebookAdvertiser();
    /**
     * firebase
     */
    private final FirebaseAdvertiser firebaseAdvertiser = new FirebaseAdvertiser();
    /**
     * appsflyer
     */
    private final AppsflyerAdvertiser appsflyerAdvertiser = new AppsflyerAdvertiser();

    /**
     * 单例初始化
     */
    protected Advertiser() {
        // The order of these adds is the order every broadcast loop below visits the
        // implementations: Adjust, Facebook, Firebase, AppsFlyer. The same objects stay in the
        // typed fields so the channel-specific methods can reach one implementation without
        // searching the list.
        mAdvertisers.add(adjustAdvertiser);
        mAdvertisers.add(facebookAdvertiser);
        mAdvertisers.add(firebaseAdvertiser);
        mAdvertisers.add(appsflyerAdvertiser);
    }

    /**
     * 获取单例
     */
    public static Advertiser getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check inside the class lock stops two threads that both saw null from each
        // building an instance.
        if (sAdvertiser == null) {
            synchronized (Advertiser.class) {
                if (sAdvertiser == null) {
                    sAdvertiser = new Advertiser();
                }
            }
        }

        return sAdvertiser;
    }

    /**
     * 清除通用属性
     */
    public void clearSuperProperties() {
        // Every implementation in mAdvertisers gets this call, not only the ones that had
        // properties registered.
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.clearSuperProperties();
        }
    }

    public String getAppsFlyerUID(Context mContext) {
       // Served only by the AppsFlyer implementation; the context is passed through unchanged and
       // the string it returns is handed back as is.
       return  appsflyerAdvertiser.getAppsFlyerUID(mContext);
    }

    /**
     * 初始化方法
     *
     * @param application {@link Application}
     * @param isDebugAd   传给各渠道实现的初始化标示
     */
    public void init(Application application, boolean isDebugAd) {
        //如果已经调用，不再调用
        if(isInt){
            LogUtils.d("Advertiser.init 已调用过");
            return;
        }
        // The flag is set before any initialisation work, so only the first call on this instance
        // reaches MetaUtils.init and the implementation inits.
        isInt=true;
        // Runs before the loop, so MetaUtils.init has already been called by the time any
        // implementation's init starts.
        MetaUtils.init(application);
        for (IAdvertiser advertiser : mAdvertisers) {
            // Each implementation gets the same application and isDebugAd value. If one throws,
            // the loop stops and the later ones are not initialised, while isInt stays true.
            advertiser.init(application, isDebugAd);
        }
    }

    /**
     * 保存设置通用属性
     *
     * @param superProperties 特征值
     */
    public void registerSuperProperties(Map<String, String> superProperties) {
        for (IAdvertiser advertiser : mAdvertisers) {
            // The same map object goes to all four implementations in list order.
            advertiser.registerSuperProperties(superProperties);
        }
    }

    /**
     * adjust->移除Session-Callback 持久参数中的单个属性
     *
     * @param key
     */
    public void removeAdjustSessionCallbackParameter(String key) {
        // The three Adjust session-parameter methods go only to the Adjust implementation, never
        // to the list.
        adjustAdvertiser.removeAdjustSessionCallbackParameter(key);
    }

    /**
     * adjust -> 重置Session-callback 参数
     */
    public void resetAdjustSessionCallbackParameters() {
        adjustAdvertiser.resetAdjustSessionCallbackParameters();
    }

    /**
     * adjust -> 为会话回调事件设置永久参数
     *
     * @param mData 事件map
     */
    public void setAdjustSessionCallbackParameter(Map<String, String> mData) {
        adjustAdvertiser.setAdjustSessionCallbackParameter(mData);
    }

    /**
     * 事件上报
     *
     * @param params params
     */
    public void track(BaseParams params) {
        // Exactly one implementation receives the event, chosen by the first matching instanceof.
        // For example, a FacebookParams argument fails the AdjustParams check, passes the
        // FacebookParams check, and goes only to facebookAdvertiser.trackEvent.
        if (params instanceof BaseParams.AdjustParams) {
            adjustAdvertiser.trackEvent(params);
        } else if (params instanceof BaseParams.FacebookParams) {
            facebookAdvertiser.trackEvent(params);
        } else if (params instanceof BaseParams.FirebaseParams) {
            firebaseAdvertiser.trackEvent(params);
        } else if (params instanceof BaseParams.AppsflyerParams) {
            appsflyerAdvertiser.trackEvent(params);
        } else {
            // Reached for any other BaseParams subtype and also for null, since instanceof is
            // false for null.
            throw new IllegalArgumentException("Illegal params.");
        }
    }

    /**
     * 上报完成等级
     *
     * @param obj 参数
     */
    public void trackAchieveLevel(AdParams obj) {
        // Each broadcast method below follows this pattern: the same obj goes to every
        // implementation in list order, and an exception from one stops the loop for the rest.
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAchieveLevel(obj);
        }
    }

    /**
     * 激活上报
     */
    public void trackActivatedApp() {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackActivatedApp();
        }
    }

    /**
     * 广告标示的点击汇报  点击应用广告中某个广告
     *
     * @param obj 广告参数
     */
    public void trackAdClick(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdClick(obj);
        }
    }

    /**
     * 广告真实展示 上报
     *
     * @param obj 广告参数
     */
    public void trackAdImpression(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdImpression(obj);
        }
    }

    /**
     * Same broadcast pattern as the other track methods: trackSchedule goes to each of the four
     * implementations in turn.
     */
    public void trackSchedule(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSchedule(obj);
        }
    }

    /**
     * add2cart 上报
     *
     * @param obj 参数
     */
    public void trackAdd2Card(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdd2Card(obj);
        }
    }

    /**
     * add2wish 上报
     *
     * @param obj 参数
     */
    public void trackAdd2WishList(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdd2WishList(obj);
        }
    }

    /**
     * 向活动添加支付详细信息的事件 上报
     *
     * @param obj 参数
     */
    public void trackAddPaymentInfo(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAddPaymentInfo(obj);
        }
    }

    /**
     * 完成注册,创建账号,登陆
     */
    public void trackCompleteRegistration(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackCompleteRegistration(obj);
        }
    }

    /**
     * 完成新手引导
     *
     * @param obj 参数
     */
    public void trackCompleteTutorial(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackCompleteTutorial(obj);
        }
    }

    public void trackContact(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackContact(obj);
        }
    }

    public void trackCustomizeProduct(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackCustomizeProduct(obj);
        }
    }

    public void trackDonate(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackDonate(obj);
        }
    }

    /**
     * Unlike track(BaseParams), which picks one implementation by subtype, this overload sends the
     * same AdParams to all four.
     */
    public void trackEvent(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackEvent(params);
        }
    }

    public void trackFindLocation(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackFindLocation(obj);
        }
    }

    public void trackInitiateCheckout(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackInitiateCheckout(obj);
        }
    }

    /**
     * 首次启动上报
     *
     * @param obj obj
     */
    public void trackInstallApp(AdParams obj) {
        // Q1SpUtils keeps the first-start flag across calls, so once it has been cleared this
        // method returns here and nothing is sent.
        if (!Q1SpUtils.isFirstTimeStart()) {//已经上报，无需再报
            return;
        }
        // The flag is cleared before the loop, so the install event goes out at most once for each
        // time the flag reads as first start, even if an implementation throws during the loop.
        Q1SpUtils.saveFirstTimeStart(false);
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackInstallApp(obj);
        }
    }

    /**
     * 购买上报
     */
    public void trackPayment(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackPayment(obj);
        }
    }

    public void trackRate(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackRate(obj);
        }
    }

    public void trackSearch(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSearch(obj);
        }
    }

    public void trackSpendCredits(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSpendCredits(obj);
        }
    }

    /**
     * 开始试玩上报
     */
    public void trackStartTrial(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackStartTrial(obj);
        }
    }

    public void trackSubmitApplication(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSubmitApplication(obj);
        }
    }

    /**
     * 订阅上报
     */
    public void trackSubscribe(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSubscribe(obj);
        }
    }

    /**
     * 解锁成就 上报
     *
     * @param obj 解锁成就 上报
     */
    public void trackUnlockAchievement(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackUnlockAchievement(obj);
        }
    }

    /**
     * 提交查看订单
     *
     * @param obj obj
     */
    public void trackViewContent(AdParams obj) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackViewContent(obj);
        }
    }

    /**
     * 批量上报，逐个按参数类型分发
     *
     * @param params 参数
     */
    public void track(BaseParams... params) {
        // Elements are dispatched in array order through track(BaseParams). An unrecognised or
        // null element throws and skips the rest; an empty array does nothing; a null array throws
        // a NullPointerException when .length is read.
        if (params.length > 0) {
            for (BaseParams param : params) {
                track(param);
            }
        }
    }

}
