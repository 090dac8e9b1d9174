/*
 * Acts as a single process-wide entry point that a game calls for startup, activity lifecycle
 * forwarding, login, payment, sharing, permissions and event reporting. onCreate(Activity,
 * SdkConfig) has to run first: it stores the activity and config, builds the shared HTTP client
 * and key-value storage, checks the app id and key from metadata, creates the managers and only
 * then sets mInit. Most public methods return early while mInit is false. Lifecycle,
 * activity-result and permission callbacks fan out to optional channel managers, which exist only
 * when their library classes load. pay() chooses between an order-application flow and internalPay
 * by the configured pay type, reporting events at each step.
 */
package com.q1.sdk.abroad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.gson.reflect.TypeToken;
import com.q1.common.AndroidLibrary;
import com.q1.common.app.ActivityManager;
import okhttp3.OkHttpClient;
import com.q1.common.net.okhttp.interceptor.LoggerInterceptor;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.abroad.ad.ump.UmpManager;
import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.PermissionCallbackImpl;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.DateEntity;
import com.q1.sdk.abroad.entity.DeveloperConfigEntity;
import com.q1.sdk.abroad.entity.InitModuleEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.firebase.FirebasePushManager;
import com.q1.sdk.abroad.firebase.FirebaseTokenListener;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.http.OkHttpDns;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.manager.AdjustAttributionManager;
import com.q1.sdk.abroad.manager.DeviceManager;
import com.q1.sdk.abroad.manager.GoogleIdManager;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.OnlineTimeManager;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.PaymentManager;
import com.q1.sdk.abroad.manager.PropertiesManager;
import com.q1.sdk.abroad.manager.Resultable;
import com.q1.sdk.abroad.manager.ReviewListener;
import com.q1.sdk.abroad.manager.SDKThinkingReportManager;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.manager.ViewManager;
import com.q1.sdk.abroad.manager.WebViewManager;
import com.q1.sdk.abroad.manager.impl.AmazonLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.AmazonPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.AwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.AwPayManageImpl;
import com.q1.sdk.abroad.manager.impl.CatappultPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.DeviceManagerImpl;
import com.q1.sdk.abroad.manager.impl.FacebookShareManagerImpl;
import com.q1.sdk.abroad.manager.impl.FbLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.GoogleIdManagerImpl;
import com.q1.sdk.abroad.manager.impl.GoogleLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.HwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.OneStorePayManagerImpl;
import com.q1.sdk.abroad.manager.impl.OnlineTimeManagerImpl;
import com.q1.sdk.abroad.manager.impl.PaymentManagerImpl;
import com.q1.sdk.abroad.manager.impl.PropertiesManagerImpl;
import com.q1.sdk.abroad.manager.impl.ShenHunLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.ShenHunPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.SnLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.SnPayManageImpl;
import com.q1.sdk.abroad.manager.impl.ThinkingReportManager;
import com.q1.sdk.abroad.manager.impl.TwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.TwPayManageImpl;
import com.q1.sdk.abroad.manager.impl.TwV3LoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.TwV3PayMangeImpl;
import com.q1.sdk.abroad.manager.impl.TwitterLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.UserManagerImpl;
import com.q1.sdk.abroad.manager.impl.ViewManagerImpl;
import com.q1.sdk.abroad.manager.impl.WebViewManagerImpl;
import com.q1.sdk.abroad.pay.common.ApplyOrder;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.interf.IPay;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.pay.huawei.HuaweiPay;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.data.ReportData;
import com.q1.sdk.abroad.repository.ConfigRepository;
import com.q1.sdk.abroad.service.ServiceFactory;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.TimeUtils;
import com.q1.sdk.abroad.webview.H5WebViewActivity;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.core.APMCallback;
import com.q1.sdk.apm.core.ExceptionListener;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.report.ReportCallbackV2;
import com.q1.sdk.apm.report.ReportDataManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class Q1Sdk {
    private static final String TAG = "Q1SDK";
    private Context mContext;
    private Application mApplication;
    private Activity mActivity;
    private UserManager mUserManager;
    private ViewManager mViewManager;
    private PaymentManager mPaymentManager;
    private WebViewManager mWebViewManager;
    private DeviceManager mDeviceManager;
    /**
     * Receivers for onActivityResult, filled by initThirdSdk in dispatch order. It can hold nulls
     * for channels whose library class failed to load, so every reader must skip null entries.
     */
    private List<Resultable> mResultables = new ArrayList<>();
    private PropertiesManager mPropertiesManager;
    private SDKThinkingReportManager mThinkingReportManager;
    private Configuration mConfiguration;
    private SdkConfig mConfig;
    private LoginManager mTwitterLoginManager;
    private GoogleIdManager mGoogleIdManager;
    private LoginManager mHwLoginManager;
    private LoginManager mFbLoginManager;
    private AmazonLoginManagerImpl mAmazonLoginManager;
    private AwLoginManagerImpl mAwLoginManager;
    private ShareManager mFacebookShareManager;
    private OnlineTimeManager mOnlineTimeManager;
    private PermissionCallback mPermissionCallback;
    private IPay googlePay;
    private IPay huaweiPay;
    private PayManager mAmPayManager;
    private PayManager mOneStorePayManager;
    private PayManager mAwPayManager;
    private PayManager mSnPayManager;
    private PayManager mShenHunPayManager;
    private PayManager mCatappultPayManager;
    private LoginManager mGoogleLoginManager;
    private SnLoginManagerImpl mSnLoginManager;
    private TwLoginManagerImpl mTwLoginManager;
    private PayManager mTwPayManager;
    private TwV3LoginManagerImpl mTwV3LoginManager;
    private PayManager mTwV3PayManager;
    private ShenHunLoginManagerImpl mShenHunLoginManager;
    /**
     * Role-login flag written by setRoleLogin and read by getRoleLogin; volatile so a write on one
     * thread is visible to reads on another.
     */
    private volatile boolean mLogin;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile Q1Sdk sInstance;
    /**
     * Set true only at the end of the success path in onCreate(Activity, SdkConfig) and cleared on
     * every failure path; almost every public entry point checks it before doing anything.
     */
    private boolean mInit = false;
    //支付时间戳，防止快速连续点击事件
    private long mLastTimestamp = 0;

    /**
     * Private so the only instance comes from getInstance through sharedInstance.
     */
    private Q1Sdk() {
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    private static Q1Sdk getInstance() {
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new Q1Sdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing beyond printing a stack trace when the APM classes are not on the classpath, so
     * the rest of init goes ahead without APM.
     */
    private void initApm(Application application) {

        try {
            Class.forName("com.q1.sdk.apm.core.Q1ApmSDK");
            // Adds "1" as the APM base-data environment in debug mode and "2" otherwise. These
            // values differ from the 4 and 1 that getEnvironment returns.
            ReportDataManager.getInstance().putBaseData("envirment", Router.isDebugMode() ? "1" : "2");
            Q1ApmSDK.registerReportCallbackV2(new ReportCallbackV2() {
                @Override
                public void apmReportEventV2(ReportBean action) {
                // APM events without a name are logged and dropped, so only named events reach
                // Reporter.
                if (TextUtils.isEmpty(action.eventName)){
                    LogUtils.e(TAG, "registerReportCallback,  null == action");
                    return;
                }
                    LogUtils.i(TAG, "registerReportCallback,  apmReportEvent(),eventName: " + action.eventName);
                    StringBuilder sb = new StringBuilder();
                    try {
                        // Flattens the JSON extInfo into "key=value;" pairs. For example,
                        // {"a":"1","b":"2"} becomes "a=1;b=2;". If extInfo is not valid JSON, the
                        // constructor throws before anything is appended, and the event is still
                        // reported with an empty extra.
                        JSONObject ext = new JSONObject(action.extInfo);
                        Iterator it = ext.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = ext.getString(key);
                            sb.append(key + "=" + value + ";");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventParams eventParams = new EventParams.Builder()
                        .action(action.eventName)
                        .extra(sb.toString())
                        .build();
                    Reporter.getInstance().trackStartEvent(eventParams);
                }
            });

            Q1ApmSDK.registerExceptionListener(new ExceptionListener() {
                @Override
                public void onBlock(BlockInfo blockInfo) {
                    LogUtils.d(TAG, "registerExceptionListener,  blockInfo: " + blockInfo.toString());
                }
                @Override
                public void onCrash(CrashInfo CrashInfo) {
                    LogUtils.d(TAG, "registerExceptionListener,  crashInfo: " + CrashInfo.toString());
                }
            });

            // The device UUID from getUuid is passed to APM init. By this point onCreate has
            // already created mDeviceManager, so the shared manager supplies it. RADID and RSID
            // metadata are only added to the base data once APM signals that init has finished.
            Q1ApmSDK.init(application, "2.18.0.2402", true, getUuid(), "", new APMCallback() {
                @Override
                public void onInitFinish() {
                    ReportDataManager.getInstance().putBaseData("RADID", MetaUtils.radid());
                    ReportDataManager.getInstance().putBaseData("RSID", MetaUtils.rsid());
                    LogUtils.i(TAG, "q1sdk收到初始化APM完成的回调.");
                }
            });

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            //未引入apm的包时走到这里。
        }
    }

    private void initLogger() {
        // Reads the log level from mPropertiesManager, so init must create that manager before
        // calling this.
        LogUtils.init(mPropertiesManager.getLogLevel(), Q1Utils.getLogCachePatch());
    }

    /**
     * Creates the payment, login and share managers and registers the result receivers. It reads
     * mActivity, so it has to run after onCreate(Activity, SdkConfig) has stored the activity.
     */
    private void initThirdSdk() {
        // These two pay objects and mOneStorePayManager are always built. Only huaweiPay of the
        // three joins mResultables.
        googlePay = new GooglePay(mActivity);
        huaweiPay = new HuaweiPay(mActivity);
        try {
            // Each probe creates its manager only when the named library class can be loaded. On
            // any exception the field stays null, and every later use of it is either null-checked
            // or skipped.
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInClient");
            mGoogleLoginManager = new GoogleLoginManagerImpl();
        } catch (Exception ignored) {
        }
        mOneStorePayManager = new OneStorePayManagerImpl(mActivity);
        try {
            Class.forName("com.amazon.device.iap.PurchasingService");
            mAmPayManager = new AmazonPayManagerImpl();
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.awin.sdk.AwInSDK");
            mAwPayManager = new AwPayManageImpl();
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.tanwan.mobile.TwPlatform");
            mTwPayManager = new TwPayManageImpl();
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.happyhour.mobilesdk.API");
            mTwV3PayManager = new TwV3PayMangeImpl();
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            mSnPayManager = new SnPayManageImpl(getActivity());
        } catch (Exception ignored) {
        }
        try {
            Class.forName("com.android.game.sdk.GameSdk");
            mShenHunPayManager = new ShenHunPayManagerImpl();
        } catch (Exception ignored) {
        }
        // The managers below are created without a class probe, so after initThirdSdk they are
        // never null.
        mTwitterLoginManager = new TwitterLoginManagerImpl();
        mHwLoginManager = new HwLoginManagerImpl();
        mGoogleIdManager = new GoogleIdManagerImpl();
        mFbLoginManager = new FbLoginManagerImpl();
        mAmazonLoginManager = new AmazonLoginManagerImpl();
        mAwLoginManager = new AwLoginManagerImpl();
        mFacebookShareManager = new FacebookShareManagerImpl();
        mCatappultPayManager = new CatappultPayManagerImpl();
        mSnLoginManager = new SnLoginManagerImpl();
        mShenHunLoginManager = new ShenHunLoginManagerImpl();
        mTwLoginManager = new TwLoginManagerImpl();
        mTwV3LoginManager = new TwV3LoginManagerImpl();
        // Registration order is the order onActivityResult dispatches in. A probed manager that
        // was not created adds a null here.
        mResultables.add(mTwitterLoginManager);
        mResultables.add(mFbLoginManager);
        mResultables.add(mGoogleLoginManager);
        mResultables.add(mFacebookShareManager);
        mResultables.add(mHwLoginManager);
        mResultables.add(huaweiPay);
        mResultables.add(mAmazonLoginManager);
        mResultables.add(mAmPayManager);
        mResultables.add(mAwPayManager);
        mResultables.add(mSnPayManager);
        mResultables.add(mShenHunPayManager);
        mResultables.add(mCatappultPayManager);
        mResultables.add(mAwLoginManager);
        mResultables.add(mSnLoginManager);
        mResultables.add(mTwLoginManager);
        mResultables.add(mTwPayManager);
        mResultables.add(mShenHunLoginManager);
        mResultables.add(mTwV3LoginManager);
        mResultables.add(mTwV3PayManager);
    }

    public static Q1Sdk sharedInstance() {
        return getInstance();
    }

    /**
     * This method and the other thin wrappers below that only forward to mAwLoginManager do
     * nothing until init has succeeded.
     */
    public void adReport(ThirdAdReport bean) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.adReport(bean);
        }
    }

    public void binding() {
        if (!mInit) {
            return;
        }
        mUserManager.showBinding();
    }

    public void checkNetWorkByUrl(final String url) {
        // Checks only whether the APM network-check class is present. It does not check mInit, so
        // it can run before the SDK is initialized.
        if(Q1Sdk.sharedInstance().hasApmNetCheckUtil()){
            Q1ApmSDK.checkNetWorkByUrl(url);
        }
    }

    public void deleteAccount() {
        if (!mInit) {
            return;
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.deleteAccount();
        }
    }

    public void enterGameMain() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.enterGameMain();
        }
    }

    public void gameReport(ThirdGameReport bean) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.gameReport(bean);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public AdjustAttribution getAdjustAttribution() {
        return AdjustAttributionManager.getInstance().getAttribution();
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Goes through getConfig, so it does not fail on a missing config even before onCreate
     * supplies one.
     */
    public Callback getCallback() {
        return getConfig().getCallback();
    }

    public SdkConfig getConfig() {
        // Builds a default SdkConfig on first use before onCreate. onCreate later replaces it with
        // the caller's config. If that config is null, the next call here builds a default again.
        if (mConfig == null) {
            mConfig = new SdkConfig.Builder().build();
        }
        return mConfig;
    }

    public Configuration getConfiguration() {
        // Before init, each call returns a new default Configuration. Changes made to it are not
        // kept anywhere.
        if (!mInit) {
            LogUtils.w(TAG, "Q1Sdk:getConfiguration, getConfiguration before init sdk");
            return new Configuration();
        }
        return mConfiguration;
    }

    public Context getContext() {
        return mContext;
    }

    public int getEnvironment() {
        // Returns 4 in debug mode and 1 otherwise, based only on Router's debug flag.
        if (Router.isDebugMode()) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * Looks up a manager by a case-sensitive key. Note the capitalized "ThinkingReportManager"
     * key, which is used by requestConfig.
     */
    public <T> T getManager(String name) {
        Object manager = null;
        switch (name) {
            case "googleLoginManager":
                manager = mGoogleLoginManager;
                break;
            case "twLoginManager":
                manager = mTwLoginManager;
                break;
            case "twPayManager":
                manager = mTwPayManager;
                break;
            case "shLoginManager":
                manager = mShenHunLoginManager;
                break;
            case "googleIdManager":
                manager = mGoogleIdManager;
                break;
            case "onestorePayManager":
                manager = mOneStorePayManager;
                break;
            case "amPayManager":
                manager = mAmPayManager;
                break;
            case "userManager":
                manager = mUserManager;
                break;
            case "fbLoginManager":
                manager = mFbLoginManager;
                break;
            case "twitterLoginManager":
                manager = mTwitterLoginManager;
                break;
            case "hwLoginManager":
                manager = mHwLoginManager;
                break;
            case "googlePay":
                manager = googlePay;
                break;
            case "huaweiPay":
                manager = huaweiPay;
                break;
            case "amLoginManager":
                manager = mAmazonLoginManager;
                break;
            case "facebookShareManager":
                manager = mFacebookShareManager;
                break;
            case "awLoginManager":
                manager = mAwLoginManager;
                break;
            case "awPayManager":
                manager = mAwPayManager;
                break;
            case "snPayManager":
                manager = mSnPayManager;
                break;
            case "shPayManager":
                manager = mShenHunPayManager;
                break;
            case "catappultPayManager":
                manager = mCatappultPayManager;
                break;
            case "snLoginManager":
                manager = mSnLoginManager;
                break;
            case "twv3LoginManager":
                manager = mTwV3LoginManager;
                break;
            case "twv3PayManager":
                manager = mTwV3PayManager;
                break;
            case "ThinkingReportManager":
                manager = mThinkingReportManager;
                break;
            default:
                break;
        }
        // Unchecked cast: an unknown key returns null. Asking for the wrong type throws
        // ClassCastException where the caller assigns the result, not here.
        return (T) manager;
    }

    public boolean getRoleLogin() {
        return mLogin;
    }

    /**
     * thinking data的url
     */
    public String getThinkingUrl() {
        // Uses the server URL from metadata when it is non-empty; otherwise falls back to the
        // built-in default.
        String thinkingServerUrl = MetaUtils.thinkingServerUrl();
        if (!TextUtils.isEmpty(thinkingServerUrl)) {
            return thinkingServerUrl;
        }
        return "https://data.vendor.example";
    }

    public String getThirdUserInfo() {
        if (!mInit) {
            return "";
        }
        // Returns "" both before init and when mAwLoginManager is absent, so callers cannot tell
        // those cases apart.
        if (mAwLoginManager != null) {
            return mAwLoginManager.getThirdUserInfo();
        }
        return "";
    }

    /**
     * 获取SDK生成的uuid
     *
     * @return UUID
     */
    public String getUuid() {
        if (mDeviceManager == null) {
            // Before onCreate creates mDeviceManager, a throwaway DeviceManagerImpl supplies the
            // UUID, so this method works at any time.
            return new DeviceManagerImpl().getDeviceUuid().toString();
        }
        return mDeviceManager.getDeviceUuid().toString();
    }

    public ViewManager getViewManager() {
        return mViewManager;
    }

    /**
     * 游客登陆
     */
    public void guestLogin() {
        if (!mInit) {
            return;
        }
        mUserManager.guestLogin();
    }

    /**
     * Cached probe result for hasApmNetCheckUtil: -1 means not checked yet, 1 means the class is
     * present, 0 means it is absent.
     */
    int hasApmNetCheckUtil = -1;

    /**
     * 是否有apm网络检测的工具类
     */
    public boolean hasApmNetCheckUtil() {
        // The class lookup runs only on the first call. After that the cached 1 or 0 answers, so a
        // missing class prints its stack trace once.
        if (hasApmNetCheckUtil == -1) {
            try {
                Class.forName("com.q1.sdk.apm.network.check.NetWorkStateCheckUtil");
                hasApmNetCheckUtil = 1;
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                hasApmNetCheckUtil = 0;
                return false;
            }
        }
        return hasApmNetCheckUtil == 1;
    }

    /**
     * 检查单个运行时权限
     */
    public boolean hasPermission(String permName) {
        if (!mInit) {
            return false;
        }
        // Checks against the application context stored by setApplication.
        return EasyPermissions.hasPermissions(mContext, permName);
    }

    /**
     * 初始化sdk model对象
     */
    public void init(Context context) {
        // The context argument is not read; the Advertiser and APM steps use mApplication, which
        // onCreate has already set through setApplication.
        mUserManager = new UserManagerImpl();
        mViewManager = new ViewManagerImpl();
        mPaymentManager = new PaymentManagerImpl();
        mWebViewManager = new WebViewManagerImpl();
        mPropertiesManager = new PropertiesManagerImpl();
        // Must come after mPropertiesManager is created, because initLogger reads the log level
        // from it.
        initLogger();
        mConfiguration = new Configuration.Factory().factory();
        mOnlineTimeManager = new OnlineTimeManagerImpl();
        // Needs mActivity, which onCreate set before calling init.
        initThirdSdk();
        // 广告平台初始化
        Advertiser.getInstance().init(mApplication, isDebug());
        Advertiser.getInstance().trackActivatedApp();
        TextManager.queryConfigTexts();
        UmpManager.getInstance().initUmp();
        // Runs last among the init steps. Its getUuid call uses mDeviceManager, which onCreate
        // created just before init.
        initApm(mApplication);
    }

    public boolean isDebug() {
        return Router.isDebugMode();
    }

    /**
     * 判断当前设备是否是模拟器
     */
    public boolean isEmulator() {
        if (mDeviceManager == null) {
            return false;
        }
        return mDeviceManager.isEmulator();
    }

    public boolean isRepeatPayClick() {
        long currentTimeStamp = System.currentTimeMillis();
        // A click counts as a repeat when it is within 2000 ms of the last accepted click. A
        // rejected click does not move mLastTimestamp. Example: accepted at t=10000; clicks at
        // 11500 and 12000 return true; a click at 12001 returns false and becomes the new base.
        if (currentTimeStamp - mLastTimestamp > 2000) {
            mLastTimestamp = currentTimeStamp;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cached probe result for isUsingApm, using the same -1, 1, 0 scheme as hasApmNetCheckUtil.
     */
    int usingApm = -1;

    public boolean isUsingApm() {
        if (usingApm == -1) {
            try {
                Class.forName("com.q1.sdk.apm.core.Q1ApmSDK");
                usingApm = 1;
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                //未引入apm的包时走到这里。
                usingApm = 0;
                return false;
            }
        }
        return usingApm == 1;
    }

    public void login() {
        if (!mInit) {
            return;
        }
        mUserManager.login();
    }

    /**
     * logout
     */
    public void logout() {
        // Checks mUserManager rather than mInit. So logout still works when init() created the
        // managers but a later step of onCreate threw and cleared mInit.
        if (mUserManager == null) {
            return;
        }
        mUserManager.logout();
    }

    /**
     * onActivity result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        if (mResultables == null) {
            return;
        }
        // Forwards every result to each non-null receiver in registration order. Each receiver
        // decides for itself whether the request code is its own.
        for (Resultable resultable : mResultables) {
            if (resultable != null) {
                resultable.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onCreate(Activity activity, SdkConfig config) {
        long startTime = System.currentTimeMillis();
        try {
            // A null activity stops init before any state is stored, leaving mInit false.
            if (ObjectUtils.isNull(activity)) {
                mInit = false;
                Log.d(TAG, "Init failed, activity param must not be null");
                return;
            }
            mConfig = config;
            mActivity = activity;
            // Has to precede utilLibrary.init(mContext), because setApplication is what assigns
            // mContext.
            setApplication(activity.getApplication());
            ActivityManager.getInstance().init(activity.getApplication());
            //初始化工具类库
            AndroidLibrary utilLibrary = new AndroidLibrary.Builder().builder();
            utilLibrary.init(mContext);
            // One shared OkHttp client: custom DNS, 60 s connect timeout, 10 s read timeout,
            // logging interceptor. It is installed into OkHttpUtils for later requests.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .dns(new OkHttpDns())
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new LoggerInterceptor())
                    .build();
            OkHttpUtils.getInstance().setOkHttpClient(okHttpClient);
            // MMKV is initialized before the app id and key checks, so storage is ready even if
            // init stops at those checks.
            MMKV.initialize(mApplication);
            // A missing app id or key is reported through openSdkError and leaves mInit false.
            // Every gated method then stays a no-op.
            if (TextUtils.isEmpty(MetaUtils.appId())) {
                mInit = false;
                Reporter.getInstance().openSdkError("msg=appid is null");
                Log.d(TAG, "Init failed, appId cannot be null");
                return;
            }
            if (TextUtils.isEmpty(MetaUtils.appKey())) {
                mInit = false;
                Reporter.getInstance().openSdkError("msg=appKey is null");
                Log.d(TAG, "Init failed, appKey cannot be null");
                return;
            }
            // The device manager is created before init() because initApm, called at the end of
            // init(), reads it through getUuid.
            mDeviceManager = new DeviceManagerImpl();
            mThinkingReportManager = new ThinkingReportManager();
            ReportManager.getInstance().reportInit(mContext);
            ReportSpUtils.saveFirst(0);
            Q1SpUtils.incrementStartNum();
            Reporter.getInstance().onCreate();
            init(activity.getApplication());
            // Set only after init() has built the managers. If any later step throws, the catch
            // block clears it again, even though the managers already exist.
            mInit = true;
            LogUtils.d("Q1SDK init succeed");
            LogUtils.d("主线程信息" + Thread.currentThread().getId() + " " + Thread.currentThread().getName());
            // Runs after mInit and the managers are set, because the config success callback
            // fetches the thinking report manager through getManager.
            requestConfig();
            ReportSpUtils.saveStartNum(ReportSpUtils.getStartNum() + 1);
            Reporter.getInstance().openSdk();
            ReportHelper.track("q1_sdk_init_suc", ParamsHelper.createParams("startNum", Integer.valueOf(Q1SpUtils.getStartNum())));
            onCreate();

            //q1-sdk初始化
            long time = System.currentTimeMillis() - startTime;
            String totalTime = String.valueOf(time);
            String json = GsonUtils.toJson(new InitModuleEntity("init_finish",totalTime));
            ReportHelper.track("q1SdkInit", ParamsHelper.createParams()
                    .put("initStatus", new JSONObject(json))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            String errorInfo = Log.getStackTraceString(e);
            Reporter.getInstance().openSdkError("msg=" + errorInfo);
            ReportHelper.track("q1_sdk_init_fail", ParamsHelper.createParams("message", errorInfo));
            LogUtils.d("Q1SDK init failed");
            mInit = false;
        }

    }

    /**
     * On destroy
     */
    public void onDestroy() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onDestroy(getActivity());
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.onDestroy(getActivity());
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onDestroy(getActivity());
        }
    }

    /**
     * on new Intent
     */
    public void onNewIntent(Intent intent) {
        if (!mInit) {
            return;
        }
        // Replaces the activity's intent so that later getIntent calls see the new one, then reads
        // push data from it.
        getActivity().setIntent(intent);
        FirebasePushManager.getInstance().getFirebasePushData(intent);
        if (mAwLoginManager != null) {
            mAwLoginManager.onNewIntent(intent);
        }
    }

    /**
     * on Pause
     */
    public void onPause() {
        if (!mInit) {
            return;
        }
        LogUtils.d("游戏切入后台");
        // Pauses online-time tracking and the reporter before requesting the push token.
        mOnlineTimeManager.onPause();
        Reporter.getInstance().onPause();
        // The token arrives asynchronously. The callback then records the latest online time and
        // the push token on the user profile, and sets first_pid only once per user.
        FirebasePushManager.getInstance().getFirebaseToken(new FirebaseTokenListener() {
            @Override
            public void onComplete(String token) {
                ReportManager.getInstance()
                        .thinkingAttributesBuilder()
                        .setUserSet("latest_online_time", TimeUtils.currentTime())
                        .setUserSet("firebase_token", token)
                        .setUserSetOnce("first_pid", MetaUtils.pid())
                        .addThinking(ReportTarget.THINKING_GAME)
                        .userSet()
                        .userSetOnce();
            }
        });
        ReportHelper.track("q1_on_pause");
        if (googlePay != null) {
            googlePay.onPause();
        }
        if (huaweiPay != null) {
            huaweiPay.onPause();
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onPause(getActivity());
        }
        if (mSnLoginManager != null) {
            mSnLoginManager.onPause(getActivity());
        }
        if (mShenHunLoginManager != null) {
            mShenHunLoginManager.onPause();
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.onPause(getActivity());
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onPause(getActivity());
        }
    }

    /**
     * On request permissions result
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mInit) {
            return;
        }
        // The request code is matched by EasyPermissions, and results go to the callback stored by
        // requestPermissions. If none was stored, mPermissionCallback is null when wrapped.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionCallbackImpl(mPermissionCallback));
        if (mTwLoginManager != null) {
            mTwLoginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * on Restart
     */
    public void onRestart() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onRestart(getActivity());
        }
    }

    public void onResume() {
        if (!mInit) {
            return;
        }
        LogUtils.d("游戏进入前台");
        // Refreshes config from the helper on every return to the foreground, before the managers
        // resume.
        Q1Utils.getConfigFromQ1Helper(getActivity());
        if (mAmazonLoginManager != null) {
            mAmazonLoginManager.onResume();
        }
        if (mOnlineTimeManager != null) {
            mOnlineTimeManager.onResume();
        }
        if (googlePay != null) {
            googlePay.onResume();
        }
        // Each store manager re-queries purchases on resume. Those managers are null-checked
        // because some exist only when their library loaded.
        if (mAmPayManager != null) {
            mAmPayManager.queryPurchase();
        }
        if (huaweiPay != null) {
            huaweiPay.onResume();
        }
        if (mOneStorePayManager != null) {
            mOneStorePayManager.queryPurchase();
        }
        if (mCatappultPayManager != null) {
            mCatappultPayManager.queryPurchase();
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onResume(getActivity());
        }
        if (mSnLoginManager != null) {
            mSnLoginManager.onResume(getActivity());
        }
        if (mShenHunLoginManager != null) {
            mShenHunLoginManager.onResume();
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.onResume(getActivity());
        }
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.onResume(getActivity());
        }
        // Reporter and the resume event come after all managers have resumed.
        Reporter.getInstance().onResume();
        ReportHelper.track("q1_on_resume");
    }

    /**
     * on Start
     */
    public void onStart() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onStart(getActivity());
        }
    }

    /**
     * on Stop
     */
    public void onStop() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onStop(getActivity());
        }
    }

    /**
     * on Window Focus Changed
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * open H 5 activity
     *
     * @param url H5 URL
     */
    public void openH5Url(String url) {
        // Not gated by mInit: it launches from whatever activity onCreate stored.
        H5WebViewActivity.launch(getActivity(), url);
    }

    /**
     * open H 5 activity
     *
     * @param url H5 URL
     */
    public void openH5Url(String url, boolean hasCloseButton) {
        H5WebViewActivity.launch(getActivity(), url, hasCloseButton);
    }

    /**
     * 检查权限 (多个)
     */
    public boolean hasPermission(String[] permNames) {
        if (!mInit) {
            return false;
        }
        return EasyPermissions.hasPermissions(mContext, permNames);
    }

    /**
     * open H5
     *
     * @param url H5 URL
     */
    public void openUrl(String url) {
        // Checks only that mWebViewManager exists, which happens once init() has run.
        if (mWebViewManager == null) {
            return;
        }
        mWebViewManager.openUrl(url);
    }

    /**
     * open H5
     *
     * @param url                H5 URL
     * @param hasTransitionPaddr Has transition activity
     */
    public void openUrl(String url, boolean hasTransitionPaddr) {
        if (mWebViewManager == null) {
            return;
        }
        mWebViewManager.openUrl(url, hasTransitionPaddr);
    }

    /**
     * open H5
     *
     * @param url                H5 URL
     * @param hasTransitionPaddr Has transition activity
     * @param hasCloseButton     has close button
     */
    public void openUrl(String url, boolean hasTransitionPaddr, boolean hasCloseButton) {
        if (mWebViewManager == null) {
            return;
        }
        mWebViewManager.openUrl(url, hasTransitionPaddr, hasCloseButton);
    }

    /**
     * 调起支付接口
     */
    public void pay(PayParams params) {
        // The repeat-click guard runs before anything else, so a rejected click reports nothing
        // and starts no order.
        if (isRepeatPayClick()) {
            LogUtils.w("支付流程", "重复点击下单");
            return;
        }
        int payType = getConfig().getPayType();
        // The platform label comes from the configured pay type and is used in the logs and in the
        // order-flow PaymentInfo.
        String paymentPlatform = PaymentUtils.getPlatform(payType);
        LogUtils.d("支付流程", "--------------------------- 支付流程开始 ---------------------------");
        LogUtils.d("支付流程", "游戏发起支付, 支付类型[" + paymentPlatform + "] , 游戏订单号 = " + params.orderNo);
        // Pay types 1, 4 and 6 go through the order-application flow below. Every other type goes
        // through internalPay, after reporting a type-specific *_pay_called event for types 5, 8,
        // 10, 11, 12 and 13; other types report none.
        if (payType != 1 && payType != 4 && payType != 6) {
            LogUtils.d("Q1SdkOpenApi.pay() params = " + params.toString());

            Map<String, Object> reportParams = getParams(params);
            switch (payType) {
                case 4:
                    ReportHelper.track("hw_pay_called", reportParams);
                    break;
                case 5:
                    ReportHelper.track("am_pay_called", reportParams);
                    break;
                case 8:
                    ReportHelper.track("aw_pay_called", reportParams);
                    break;
                case 10:
                    ReportHelper.track("sn_pay_called", reportParams);
                    break;
                case 12:
                    ReportHelper.track("sh_pay_called", reportParams);
                    break;
                case 11:
                    ReportHelper.track("tw_pay_called", reportParams);
                    break;
                case 13:
                    ReportHelper.track("tw_v3_pay_called", reportParams);
                    break;
            }
            internalPay(params);
        } else {
            // This branch has no mInit check, so the order flow starts even before init. The other
            // branch stops inside internalPay when the SDK is not initialized.
            PaymentInfo paymentInfo = PaymentUtils.createPaymentInfo(params);
            paymentInfo.setPayType(payType);
            paymentInfo.setPlatform(paymentPlatform);
            PayReport.track(paymentInfo, "payBegin");
            ApplyOrder.order(paymentInfo);
        }
    }

    public void platformEventReport(final String eventKey, final Map<String, String> dataMap) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.platformEventReport(eventKey, dataMap);
        }
    }

    /**
     * Builds the report properties shared by the pay events. platform is the current integer pay
     * type, not the label from PaymentUtils.
     */
    private Map<String, Object> getParams(PayParams payParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderItem", payParams.orderItem);
        params.put("orderNo", payParams.orderNo);
        params.put("orderSign", payParams.orderSign);
        params.put("money", payParams.money);
        params.put("userId", payParams.userId);
        params.put("serverId", payParams.serverId);
        params.put("currencyType", payParams.currencyType);
        params.put("platform", Q1Sdk.sharedInstance().getConfig().getPayType());
        return params;
    }

    private void internalPay(PayParams params) {
        if (!mInit) {
            return;
        }
        // extra is computed once and shared by the begin, failure and cancel reports.
        String extra = Q1Utils.wrapperPayExtra(params);
        EventParams eventParams = Q1Utils.getPaymentEventParams(params, extra);
        Reporter reporter = Reporter.getInstance();
        reporter.trackPayBegin(eventParams);
        Map<String, Object> params2 = getParams(params);
        ReportHelper.track("q1_pay_begin", params2);
        PaymentCallback callback = new PaymentCallback() {
            @Override
            public void onSucceed() {
                reporter.trackPayEnd(eventParams);
                ReportHelper.track("q1_pay_suc", params2);
            }

            @Override
            public void onFailed(int status, String message) {
                // Failure changes the shared eventParams in place. For example, an extra of "a=1"
                // with message "timeout" is reported as "a=1;msg=timeout".
                String errorInfo = extra + ";msg=" + message;
                eventParams.setExtra(errorInfo);
                reporter.trackPayError(eventParams);
                ReportHelper.track("q1_pay_fail", ReportHelper.getPropertiesMap(message, status));
            }

            @Override
            public void onCancel() {
                // Cancel builds fresh params from the original extra, so it never carries a
                // failure message added earlier.
                EventParams cancelParams = Q1Utils.getPaymentEventParams(params, extra);
                reporter.trackPayCancel(cancelParams);
                ReportHelper.track("q1_pay_cancel");
            }
        };
        // For pay types 11 and 13, the same callback is also registered on the matching login
        // manager, in addition to being passed to mPaymentManager below.
        int payType = Q1Sdk.sharedInstance().getConfig().getPayType();
        if (payType == 11) {
            if (mTwLoginManager != null) {
                mTwLoginManager.setPaymentCallback(callback);
            }
        }
        if (payType == 13) {
            if (mTwV3LoginManager != null) {
                mTwV3LoginManager.setPaymentCallback(callback);
            }
        }
        mPaymentManager.pay(params, callback);
    }

    /**
     * 申请运行时权限
     *
     * @param rationale
     * @param perms
     * @param permissionCallback
     */
    public void requestPermissions(String rationale, String[] perms, PermissionCallback permissionCallback) {
        if (!mInit) {
            return;
        }
        // Collects only the permissions not yet granted. An empty perms array leaves this list
        // empty.
        List<String> needPermissions = new ArrayList<>();
        for (String perm : perms) {
            if (!EasyPermissions.hasPermissions(mActivity, perm)) {
                needPermissions.add(perm);
            }
        }
        // When nothing is missing, the method returns without storing or calling
        // permissionCallback.
        if (needPermissions.size() == 0) {
            LogUtils.d("The permissions you want to request are all granted");
            return;
        }
        mPermissionCallback = permissionCallback;
        // Stores the callback, replacing any earlier one, then requests the full perms array with
        // request code 4132. The same code arrives later in onRequestPermissionsResult.
        EasyPermissions.requestPermissions(mActivity, rationale, 4132, perms);
    }

    public void reviewInit() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.reviewInit();
        }
    }

    public void reviewStart() {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.reviewStart(getActivity());
        }
    }

    private void requestConfig() {
        // Three independent asynchronous requests are started; their callbacks can finish in any
        // order.
        HttpHelper.config(new DefaultRequestCallback<ConfigEntity>() {
            @Override
            public void onError(int code, String message) {
                ReportHelper.track("q1_get_setting_fail", ParamsHelper.createParams("message", message));
            }

            @Override
            public void onSuccess(ConfigEntity entity) {
                ReportHelper.track("q1_get_setting_suc");
                ConfigRepository configRepository = ServiceFactory.obtain(ConfigRepository.class);
                configRepository.init(entity);
                // The config is stored in ConfigRepository first, so updateCoreEvent runs against
                // the new settings.
                ThinkingReportManager reportManager = Q1Sdk.sharedInstance().getManager("ThinkingReportManager");
                if (reportManager != null) {
                    reportManager.updateCoreEvent();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        HttpHelper.serverTime(new DefaultRequestCallback<DateEntity>() {
            @Override
            public void onSuccess(DateEntity dateEntity) {
                // Only a positive server time calibrates the analytics clock and marks the report
                // data as calibrated. Zero or negative results leave local time in use.
                if (dateEntity.getResult()>0){
                    ThinkingAnalyticsSDK.calibrateTime(dateEntity.getResult());
                    ReportData.setCalibrateTime(true);
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
        HttpHelper.develop(new DefaultRequestCallback<DeveloperConfigEntity>() {
            @Override
            public void onSuccess(DeveloperConfigEntity mDeveloperConfigEntity) {
                // Does nothing when the response is null or its custom params string is empty.
                if (mDeveloperConfigEntity==null||TextUtils.isEmpty(mDeveloperConfigEntity.getResult().getCustomParams())){
                    return;
                }
                //处理JSONObject并存储
                List<DeveloperConfigEntity.resultBean.CustomParams> sortParams = (List<DeveloperConfigEntity.resultBean.CustomParams>) GsonUtils.toBean(mDeveloperConfigEntity.getResult().getCustomParams(), new TypeToken<List<DeveloperConfigEntity.resultBean.CustomParams>>() {
                }.getType());//Json的解析类对象
                if (sortParams==null){
                    return;
                }
                Map<String, Object> sortParamsMap = new HashMap<>();
                // Turns the parsed key/value list into a map. If two entries share a key, the
                // later one wins: entries (a,1) then (a,2) give a→2.
                for (int i = 0; i < sortParams.size(); i++) {
                    sortParamsMap.put(sortParams.get(i).getKey(), sortParams.get(i).getValue());
                }
                mDeveloperConfigEntity.getResult().setCustomParamsMap(sortParamsMap);
                ConfigUtils.save(mDeveloperConfigEntity);
            }
        });
    }


    /**
     * Set application
     *
     * @param application
     */
    public void setApplication(Application application) {
        // Also sets mContext to the application context, which hasPermission and the utility
        // library use.
        mApplication = application;
        mContext = application.getApplicationContext();
    }

    public void setEnvironment(int environment) {
        LogUtils.d("setEnvironment " + environment + ", init: " + mInit);
        if (!mInit) {
            return;
        }
        // Ignored before init. After init, it changes the config returned by getConfig.
        getConfig().setEnvironment(environment);
    }

    /**
     * Set login type
     *
     * @param loginType
     */
    public void setLoginType(int loginType) {
        // Ignored until mConfig exists, either from onCreate or from an earlier getConfig call
        // that built a default.
        if (mConfig == null) {
            return;
        }
        mConfig.setLoginType(loginType);
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        AdjustAttributionManager.getInstance().setListener(listener);
    }

    /**
     * Set pay type
     *
     * @param payType
     */
    public void setPayType(int payType) {
        if (mConfig == null) {
            return;
        }
        mConfig.setPayType(payType);
    }

    public void setReviewListener(ReviewListener reviewListener) {
        if (!mInit) {
            return;
        }
        if (mAwLoginManager != null) {
            mAwLoginManager.setReviewListener(reviewListener);
        }
    }

    /**
     * 角色登陆接入需求
     *
     * @param logined
     */
    public void setRoleLogin(boolean logined) {
        LogUtils.d("[角色登录]");
        // Not gated by mInit, so the flag can be set at any time.
        mLogin = logined;
    }

    public void shareLink(String linkUrl, String imagetUrl, String caption) {
        // Not gated by mInit. After initThirdSdk both managers always exist, so both receive the
        // share call; before that, neither does.
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.shareLink(getActivity(), linkUrl, imagetUrl, caption);
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.shareLink(getActivity(), linkUrl, imagetUrl, caption);
        }
    }

    public void showCustomerService() {
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.showCustomerService(getActivity());
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.showCustomerService(getActivity());
        }
    }

    public void showUserCenter() {
        if (mTwV3LoginManager != null) {
            mTwV3LoginManager.showUserCenter(getActivity());
        }
        if (mTwLoginManager != null) {
            mTwLoginManager.showUserCenter(getActivity());
        }
    }

    public void switchAccount() {
        if (!mInit) {
            return;
        }
        // Routes by channel type: 1 or 6 go to mAwLoginManager, 3 to mTwLoginManager, 7 to
        // mTwV3LoginManager. Any other type does nothing.
        int loginType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (loginType == 1
                || loginType == 6) {
            if (mAwLoginManager != null) {
                mAwLoginManager.switchAccount();
            }
        } else if (loginType == 3) {
            if (mTwLoginManager != null) {
                mTwLoginManager.switchAccount();
            }
        } else if (loginType == 7) {
            if (mTwV3LoginManager != null) {
                mTwV3LoginManager.switchAccount();
            }
        }
    }

    private void onCreate() {
        // Runs at the end of a successful onCreate: it reads push data from the launch intent,
        // then notifies mAwLoginManager if present.
        FirebasePushManager.getInstance().getFirebasePushData(getActivity().getIntent());
        if (mAwLoginManager != null) {
            mAwLoginManager.onCreate(getActivity());
        }
    }
}
