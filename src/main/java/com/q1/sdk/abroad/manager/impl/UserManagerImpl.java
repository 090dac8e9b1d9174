/*
 * Routes the SDK's account login, logout, binding and unbinding requests to per-platform login
 * managers. Each manager is fetched by name from Q1Sdk, and the path is chosen by the configured
 * channel type and by platform codes. After a third-party sign-in succeeds, its token and user id
 * go to HttpHelper for server login or binding, and DefaultLoginCallbackImpl or
 * DefaultBindingCallbackImpl handles the reply. Sign-in failures go straight to CallbackMgr.
 * Session login goes through getLatestSession, which refreshes the stored refresh token and, for
 * channel type 2, merges linked-platform data from SimpleNativeAndroidSDK into the saved user
 * info. The class keeps no fields; shared state lives in AccountUtils, Q1SpUtils and the Q1Sdk
 * config.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ViewManagerUtils;
import com.simplesdk.base.userpayment.CheckLoginResult;
import com.simplesdk.base.userpayment.LOGIN_TYPE;
import com.simplesdk.base.userpayment.PlatformAccountInfo;
import com.simplesdk.base.userpayment.SDKCallback;
import com.simplesdk.base.userpayment.State;
import com.simplesdk.base.userpayment.UserInfoResult;
import com.simplesdk.base.userpayment.UserPaymentInterface;
import com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理类
 *
 */
public class UserManagerImpl implements UserManager {

    /**
     * Decides which screen to show by probing for a session. getLatestSession fails at once with
     * -11 when no refresh token is stored, so a first launch always lands on an entry screen: the
     * Korea variant when the config login type is 2, otherwise the normal one. A successful
     * refresh shows the auto-login view instead.
     */
    @Override
    public void login() {
        this.getLatestSession(new SessionCallback() {
            @Override
            public void failure(int code, String msg) {
                if (Q1Sdk.sharedInstance().getConfig().getLoginType() == 2) {
                    ViewManagerUtils.showKoreaEntry();
                } else {
                    ViewManagerUtils.showEntry();
                }
            }

            @Override
            public void success(String session) {
                ViewManagerUtils.showAutoLogin();
            }
        });
    }

    /**
     * Chooses the auto-login path by channel type: 2 goes to snLogin, 1 or 6 goes to awLogin, and
     * every other type uses the stored session. Each branch returns, so only one path runs per
     * call.
     */
    @Override
    public void autoLogin() {
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (channelType == 2) {
            snLogin();
            return;
        }
        if (channelType == 1 || channelType == 6) {
            awLogin();
            return;
        }
        sessionAutoLogin();
    }

    /**
     * 有refresh token时走session登录，否则游客登录
     */
    private void sessionAutoLogin() {
        // This is reached only for channel types other than 2, 1 and 6, so when guestLogin
        // re-checks the channel, only type 5 can still divert it, to twGuestLogin.
        if (TextUtils.isEmpty(AccountUtils.getRefreshToken())) {
            guestLogin();
        } else {
            ReportHelper.track("q1_login_called",
                    ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SESSION));
            getLatestSession(new SessionCallback() {
                @Override
                public void failure(int code, String msg) {
                    // If the refresh fails, sign-in is retried with the platform that Q1SdkOpenApi
                    // reports as the latest one used.
                    Q1SdkOpenApi.loginWithPlatform(Q1SdkOpenApi.getLatestLoginPlatform());
                }

                @Override
                public void success(String session) {
                    // getUserInfo reads what getLatestSession has just stored: every success path
                    // there saves the user info before calling success.
                    CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), 4);
                }
            });
        }
    }

    /**
     * Signs out of every login manager registered in Q1Sdk and records the logout. The role-login
     * flag is cleared first. A manager name with nothing registered under it yields null and is
     * skipped.
     */
    @Override
    public void logout() {
        LogUtils.d("q1sdk  logout ");
        Q1Sdk.sharedInstance().setRoleLogin(false);
        LoginManager googleManager = Q1Sdk.sharedInstance().getManager("googleLoginManager");
        LoginManager fbManager = Q1Sdk.sharedInstance().getManager("fbLoginManager");
        LoginManager hwManager = Q1Sdk.sharedInstance().getManager("hwLoginManager");
        LoginManager amManager = Q1Sdk.sharedInstance().getManager("amLoginManager");
        LoginManager awManager = Q1Sdk.sharedInstance().getManager("awLoginManager");
        LoginManager snManager = Q1Sdk.sharedInstance().getManager("snLoginManager");
        LoginManager twManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
        LoginManager shManager = Q1Sdk.sharedInstance().getManager("shLoginManager");
        LoginManager twitterManager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");
        // 台湾v3
        LoginManager twv3Manager = Q1Sdk.sharedInstance().getManager("twv3LoginManager");
        if (googleManager != null) {
            googleManager.signOut();
        }
        if (fbManager != null) {
            fbManager.signOut();
        }
        if (hwManager != null) {
            hwManager.signOut();
        }
        if (amManager != null) {
            amManager.signOut();
        }
        if (awManager != null) {
            awManager.signOut();
        }
        if (snManager != null) {
            snManager.signOut();
        }
        if (twManager != null) {
            twManager.signOut();
        }
        if (shManager != null) {
            shManager.signOut();
        }
        if (twitterManager != null) {
            twitterManager.signOut();
        }
        ReportHelper.track("q1_logout_called");
        Reporter.getInstance().trackLogout();

        // The twv3 manager signs out after the two logout events are tracked, while all the others
        // sign out before them.
        if (twv3Manager != null) {
            twv3Manager.signOut();
        }

    }

    /**
     * Starts account binding. Channel types 2, 5 and 1 hand off to their own binding paths. Any
     * other channel picks the app id, report type and manager from the platform code and binds
     * through the server with the sign-in result. Channel 6 is not intercepted here, so it uses
     * this generic path.
     */
    @Override
    public void binding(final int platform, final boolean isForceBinding) {
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        // On channel 2 the bind event is always tracked with the sn platform, whatever platform
        // was requested, and it is tracked after snBinding has started its asynchronous call.
        if (channelType == 2) {
            snBinding(platform, isForceBinding, "Arena_Clash");
            ReportHelper.track("q1_bing_called",ParamsHelper.createParams("platform",ReportConstants.PLATFORM_SN));
            return;
        }
        if (channelType == 5) {
            twBinding(platform);
            return;
        }
        if (channelType == 1) {
            awBinding(platform);
            return;
        }
        String managerName;
        String appId;
        Object reportAccountType;
        // Platform 8 uses the fixed app id "huawei", 20 the Twitter client id, 1 the Facebook app
        // id, and 9 "amazon". Each branch tracks the bind request with its own report type before
        // the manager is looked up.
        if (platform == 8) {
            appId = "huawei";
            reportAccountType = ReportConstants.PLATFORM_HW;
            ReportHelper.track("q1_bing_called",ParamsHelper.createParams("platform",reportAccountType));
            managerName = "hwLoginManager";
        } else if (platform == 20) { //TWITTER
            appId = Q1Utils.TwitterClientId();
            reportAccountType = ReportConstants.PLATFORM_TWITTER;
            ReportHelper.track("q1_bing_called",ParamsHelper.createParams("platform",reportAccountType));
            managerName = "twitterLoginManager";
        } else if (platform == 1) {
            appId = Q1Utils.facebookAppId();
            reportAccountType = ReportConstants.PLATFORM_FB;
            ReportHelper.track("q1_bing_called",ParamsHelper.createParams("platform",reportAccountType));
            managerName = "fbLoginManager";
        } else if (platform == 9) {
            appId = "amazon";
            reportAccountType = ReportConstants.PLATFORM_AM;
            ReportHelper.track("q1_bing_called",ParamsHelper.createParams("platform",reportAccountType));
            managerName = "amLoginManager";
        } else {
            appId = MetaUtils.googleClientId();
            reportAccountType = ReportConstants.PLATFORM_GL;
            ReportHelper.track("q1_bing_called",ParamsHelper.createParams("platform",reportAccountType));
            managerName = "googleLoginManager";
        }
        LoginManager loginManager = Q1Sdk.sharedInstance().getManager(managerName);
        Log.d("Q1Sdk","");
        // If the manager for the chosen platform isn't registered, the method returns with no
        // binding result delivered to CallbackMgr.
        if (loginManager == null) {
            return;
        }
        String finalAppId = appId;
        //调用sdk得到登录之后的id和应用详情
        loginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                // A null sign-in result ends the flow quietly, with neither a server call nor a
                // binding callback.
                if (loginParams == null) {
                    return;
                }
                LogUtils.d("sdk login successful, " + loginParams.userId);
                Map<String, Object> map = new HashMap();
                map.put("platform", Integer.valueOf(platform));
                map.put("userId", loginParams.userId);
                ReportHelper.track("q1_bing_login_suc", map);
                String requestPlatform = String.valueOf(platform);
                String openAppId;
                String token;
                String userId;
                // Platform 20 binds with the openAppId returned by the sign-in itself and forwards
                // loginParams.ext through the longer HttpHelper.binding overload. Every other
                // platform uses the app id fixed before sign-in.
                if (TextUtils.equals(requestPlatform, "20")) {
                    // appId,token,userId,requestPlatform,isForceBinding,loginParams.ext
                    openAppId = loginParams.openAppId;
                    token = loginParams.token;
                    userId = loginParams.userId;
                    requestPlatform = String.valueOf(platform);
                    HttpHelper.binding(openAppId, token, userId, requestPlatform, isForceBinding, loginParams.ext,
                            new DefaultBindingCallbackImpl(openAppId, token,
                                    userId, requestPlatform), new LoadingListener(), false);
                } else {
                    openAppId = finalAppId;
                    token = loginParams.token;
                    userId = loginParams.userId;
                    requestPlatform = String.valueOf(platform);
                    HttpHelper.binding(openAppId, token, userId, requestPlatform, isForceBinding,
                            new DefaultBindingCallbackImpl(finalAppId, token, userId, requestPlatform),
                            new LoadingListener());
                }
            }

            // The sign-in code becomes the binding result code, and the user-facing message is the
            // localized "binding_response_failure" text. The provider's raw error travels
            // separately to CallbackMgr and is not shown as the message.
            @Override
            public void onFailed(int code, String error) {
                //登陆失败，绑定失败
                LogUtils.d("sdk bind login fail");
                BindingResult bindingResult = new BindingResult();
                bindingResult.setResult(code);
                bindingResult.setMessage(TextManager.getTextByStrName("binding_response_failure"));
                //绑定失败的回调
                CallbackMgr.getInstance().onBindingResult(
                        bindingResult, String.valueOf(platform), error, (String) reportAccountType);
                ReportHelper.track("q1_bind_login_fail",ReportHelper.getPropertiesMap(reportAccountType, bindingResult.getMessage(), code));
            }
        });
    }

    /**
     * Binds through SimpleNativeAndroidSDK instead of a login manager. Code 1 maps to FACEBOOK, 2
     * to GOOGLE_PLAY, and any other value, 0 included, to DEVICE. Both outcomes reach CallbackMgr
     * with a UserInfo whose userTypeList is the requested code as a string.
     */
    private void snBinding(final int binding_type, boolean isForceBinding, String appId){
        //快速绑定平台
        LOGIN_TYPE bindType = null;
        if (binding_type == 1){
            //fb
            bindType = LOGIN_TYPE.FACEBOOK;
        } else if (binding_type == 2){
            bindType = LOGIN_TYPE.GOOGLE_PLAY;
        }else {
            bindType = LOGIN_TYPE.DEVICE;
        }
        final LOGIN_TYPE unbind_type = bindType;
        //用户管理器调用绑定方法，绑定对应的平台
        UserPaymentInterface userPaymentInterface = SimpleNativeAndroidSDK.getUserPaymentInterface();
        Log.d("Q1Sdk","bind_type is:" + unbind_type);
        userPaymentInterface.bindWithTypeAsync(unbind_type, new SDKCallback<UserInfoResult>() {

            public void fail(State state) {
                UserInfo info = new UserInfo();
                info.setUserTypeList(String.valueOf(binding_type));
                BindingResult bindingResult = new BindingResult();
                bindingResult.setMessage(state.getMsg());
                // SDK codes 23002 through 23006 all become result 6, and any other failure code is
                // passed through as is. For example, state 23004 gives 6, while 500 stays 500. The
                // SDK message is kept as the result message in both cases.
                if (state.getCode() == 23002 || state.getCode() == 23003 || state.getCode() == 23004 || state.getCode() == 23005 || state.getCode() == 23006){
                    bindingResult.setResult(6);
                    Log.d("Q1Sdk","bind failed,state msg  is bc:" + 6);
                }else {
                    bindingResult.setResult(state.getCode());
                }
                bindingResult.setUserInfo(info);
                CallbackMgr.getInstance().onBindingResult(
                        bindingResult);
                Log.d("Q1Sdk","bind failed,state msg is:" + state.getMsg());
            }

            @Override
            public void success(UserInfoResult data) {
                Log.d("Q1Sdk","bind success");
                Log.d("Q1Sdk","GameAccountId is:" + data.getGameAccountId() + "GameId is:" + data.getGameId() + "Platform is:" + ((PlatformAccountInfo) data.getLoginInfo().get(0)).getPlatform());
                Log.d("Q1Sdk","UniqeId is:" + ((PlatformAccountInfo) data.getLoginInfo().get(0)).getUniqeId());
                BindingResult bindingResult = new BindingResult();
                UserInfo userInfo = new UserInfo();
                // The game account id from the SDK becomes the user id, and result 0 marks the
                // success.
                userInfo.setUserId(data.getGameAccountId());
                userInfo.setUserTypeList(String.valueOf(binding_type));
                bindingResult.setUserInfo(userInfo);
                bindingResult.setResult(0);
                CallbackMgr.getInstance().onBindingResult(
                        bindingResult);
            }
        });
    }

    /**
     * Unbinds on channel 2: "0" maps to DEVICE, "1" to FACEBOOK and "2" to GOOGLE_PLAY. A null
     * argument returns before any SDK call.
     */
    private void snUnBinding(String bind_type){
        if (bind_type == null){
            return;
        }

        LOGIN_TYPE unbindType = null;
        if (bind_type.equals("0")){
            //游客
            unbindType = LOGIN_TYPE.DEVICE;
        }else if (bind_type.equals("1")){
            //facebook
            unbindType = LOGIN_TYPE.FACEBOOK;
        }else if (bind_type.equals("2")){
            //google
            unbindType = LOGIN_TYPE.GOOGLE_PLAY;
        }else {
            unbindType = null;
        }
        final LOGIN_TYPE unbind_type = unbindType;
        UserPaymentInterface userPaymentInterface = SimpleNativeAndroidSDK.getUserPaymentInterface();
        Log.d("Q1Sdk","unbind_type is:" + unbindType);
        // Any other string leaves the type null, and it is still passed on. Both outcomes are only
        // logged; nothing is reported to CallbackMgr.
        userPaymentInterface.unbindWithTypeAsync(unbindType, new SDKCallback<UserInfoResult>() {

            public void fail(State state) {
                Log.d("Q1Sdk",unbind_type + ",unbind failed,state msg is：" + state.getMsg());
            }

            @Override
            public void success(UserInfoResult data) {
                Log.d("Q1Sdk",unbind_type + ",unbind success");

            }
        });
    }

    /**
     * The sign-in gets no callback, so this method never sees its outcome. It also does nothing if
     * snLoginManager isn't registered.
     */
    @Override
    public void snLogin() {
        LoginManager snLoginManager = Q1Sdk.sharedInstance().getManager("snLoginManager");
        if (snLoginManager == null) {
            return;
        }
        snLoginManager.signIn(null);
    }

    /**
     * Both callbacks passed to shLoginManager are empty, so this method takes no action on either
     * outcome.
     */
    @Override
    public void shenhunLogin() {
        LoginManager shLoginManager = Q1Sdk.sharedInstance().getManager("shLoginManager");
        if (shLoginManager == null) {
            return;
        }
        shLoginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {

            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    /**
     * As with shenhunLogin, the callbacks here are empty, and a missing twLoginManager ends the
     * call silently.
     */
    @Override
    public void twLogin() {
        LoginManager twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
        if (twLoginManager == null) {
            return;
        }
        twLoginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {

            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }


    /**
     * Like snLogin, this signs in with a null callback and returns early when twv3LoginManager
     * isn't registered.
     */
    @Override
    public void twV3Login() {
        LoginManager twV3LoginManager = Q1Sdk.sharedInstance().getManager("twv3LoginManager");
        if (twV3LoginManager == null) {
            return;
        }

        twV3LoginManager.signIn(null);

    }

    /**
     * Twitter login: sign-in through twitterLoginManager, then server login as platform 20. On
     * failure, CallbackMgr gets the pair 11 and 22; the 11 matches the type given to
     * DefaultLoginCallbackImpl.
     */
    @Override
    public void twitterLogin() {
        LoginManager twitterLoginManager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");
        if (twitterLoginManager == null) {
            return;
        }
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TWITTER));
        ReportHelper.track("twitter_login_called");
        twitterLoginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                // This success event is tracked when the provider sign-in succeeds, before the
                // server has accepted the login.
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TWITTER));
                int platform = 20;
                // appId,token,userId,requestPlatform,isForceBinding,loginParams.ext
                String appId = loginParams.openAppId;
                String token = loginParams.token;
                String userId = loginParams.userId;
                String requestPlatform = String.valueOf(platform);

                // Unlike the other providers, the app id comes from the sign-in result, and the
                // ext data is forwarded through the longer thirdLogin overload.
                HttpHelper.thirdLogin(appId, token, requestPlatform, userId, loginParams.ext,
                        new DefaultLoginCallbackImpl(11),
                        new LoadingListener(),
                        false);
            }

            @Override
            public void onFailed(int code, String error) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_TWITTER, error, code));
                CallbackMgr.getInstance().onLoginFailed(code, error,
                        11, 22);

            }
        });
    }

    /**
     * Validates the stored refresh token and renews the session with it. The callback receives
     * either a failure with a code, or success once the refreshed tokens are saved. login() and
     * sessionAutoLogin rely on that save happening before success.
     */
    @Override
    public void getLatestSession(final SessionCallback callback) {
        ReportHelper.track("auto_login_called");
        final String session = AccountUtils.getRefreshToken();
        // An empty token fails synchronously with code -11 and an empty message, before any
        // network request is made.
        if (TextUtils.isEmpty(session)) {
            callback.failure(-11, "");

            ReportHelper.track("q1_login_fail",
                    ParamsHelper.createParams("msg", "session is empty"));
            return;
        }
        // q1_login_suc is tracked before refreshSession is sent, so it records that a stored token
        // was found, not that the server accepted it.
        ReportHelper.track("q1_login_suc",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SESSION));
        //走session登录接口
        HttpHelper.refreshSession(new DefaultRequestCallback<TokenEntity>() {
            @Override
            public void onError(int code, String msg) {
                callback.failure(code, msg);
                ReportHelper.track("request_refresh_session_fail",
                        ReportHelper.getPropertiesMap(msg, code));
            }

            @Override
            public void onSuccess(TokenEntity entity) {
                LogUtils.d("onSuccess");
                int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
                // Channel 2 leaves both the saving and the success call to querySnBindingInfo,
                // which also gathers the linked platforms. Every other channel saves and reports
                // success right here.
                if (channelType == 2) {
                    querySnBindingInfo(entity, callback);
                }else {
                    // The new access and refresh tokens replace the saved user info. The access
                    // token is what the caller receives as the session.
                    UserInfo info = new UserInfo(entity.getResult().getAccessToken(),
                            entity.getResult().getRefreshToken());
                    //登录成功
                    AccountUtils.saveUserInfo(info);
                    callback.success(entity.getResult().getAccessToken());
                }
                // The SDK login event is tracked on every successful refresh, whichever branch
                // handled it.
                EventParams eventParams = new EventParams.Builder()
                        .userId(AccountUtils.getUserId())
                        .build();
                Reporter.getInstance().trackSdkLogin(eventParams);
                ReportHelper.track("request_refresh_session_suc",
                        ParamsHelper.createParams("userId", AccountUtils.getUserId()));

            }
        });
    }

    /**
     * Saves the refreshed tokens and, when possible, the list of platforms linked in
     * SimpleNativeAndroidSDK, then reports success with the stored session. Only the SDK's
     * checkLogin failure leads to callback.failure. A getUserInfo failure or a missing SDK class
     * still saves the tokens and succeeds.
     */
    public void querySnBindingInfo(TokenEntity tokenEntity, SessionCallback callback){
        final UserInfo info = new UserInfo(tokenEntity.getResult().getAccessToken(), tokenEntity.getResult().getRefreshToken());
        try{
            // Class.forName turns a missing SDK class into a ClassNotFoundException that the catch
            // below handles. A direct static call would otherwise fail with NoClassDefFoundError,
            // which that catch would not handle.
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            UserPaymentInterface userPaymentInterface = SimpleNativeAndroidSDK.getUserPaymentInterface();
            userPaymentInterface.checkLoginAsync(new SDKCallback<CheckLoginResult>() {
                public void fail(State state) {
                    Log.d("Q1Sdk", "登录状态查询，未登录，先登录");
                    // If the SDK reports no login, the SDK's own state code and message are what
                    // the session callback receives.
                    callback.failure(state.getCode(), state.getMsg());
                }

                @Override
                public void success(CheckLoginResult data) {
                    Log.d("Q1Sdk", "登录状态查询，登录成功");
                    userPaymentInterface.getUserInfoAsync(new SDKCallback<UserInfoResult>() {
                        // Without the SDK user info, the tokens are saved unchanged and the
                        // session still counts as valid.
                        public void fail(State state) {
                            AccountUtils.saveUserInfo(info);
                            callback.success(AccountUtils.getSession());
                        }

                        @Override
                        public void success(UserInfoResult userInfo) {
                            StringBuilder builder = new StringBuilder();
                            // Linked FACEBOOK, GOOGLE_PLAY and DEVICE accounts map to 1, 2 and 16.
                            // Other platforms and unlinked entries are skipped. For example, a
                            // linked FACEBOOK plus a linked DEVICE gives "1,16,".
                            for (PlatformAccountInfo plainfo : (List<PlatformAccountInfo>) (List) userInfo.getLoginInfo()) {
                                if (plainfo.isHasLinked()){
                                    if (plainfo.getPlatform().equals("FACEBOOK")){
                                        builder.append("1,");
                                    }else if (plainfo.getPlatform().equals("GOOGLE_PLAY")){
                                        builder.append("2,");
                                    }else if (plainfo.getPlatform().equals("DEVICE")){
                                        builder.append("16,");
                                    }
                                }
                            }
                            if (builder.length() > 0) {
                                // Removes the trailing comma, so "1,16," becomes "1,16". An empty
                                // builder stays empty, and the JSON merge is then skipped.
                                builder.deleteCharAt(builder.length()-1);
                            }
                            String result = builder.toString();
                            // The platform list goes into the open info only when at least one
                            // mapped platform is linked and the open info parses as JSON. The
                            // refreshed tokens are saved either way.
                            if(!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject object = new JSONObject(info.getOpenInfo());
                                    object.put("usertypelist", result);
                                    info.setOpenInfo(object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            AccountUtils.saveUserInfo(info);
                            Log.d("Q1Sdk","data.getOpeninfo:"+ AccountUtils.getOpenInfo());
                            callback.success(AccountUtils.getSession());
                            LogUtils.d("querySnBindingInfo OpenInfo:" + AccountUtils.getOpenInfo());
                        }
                    });
                }
            });
        }catch (ClassNotFoundException classNotFoundException){
            classNotFoundException.printStackTrace();
            AccountUtils.saveUserInfo(info);
            // When the SDK class is absent, the flow ends as a plain token refresh, with no
            // platform list added.
            callback.success(AccountUtils.getSession());
        }
    }


    //############################amazon登录及其相关
    @Override
    public void amazonLogin() {
        // Amazon login: sign-in through amLoginManager, then server login. A missing manager
        // returns before any event is tracked.
        LoginManager loginManager = Q1Sdk.sharedInstance().getManager(
                "amLoginManager");
        if (loginManager == null) {
            return;
        }
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
        ReportHelper.track("am_login_called");
        loginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                // Server login uses the fixed app id "amazon" and platform code "9", the same code
                // binding() uses for this provider. Callback type 6 matches the first number in
                // the failure call below.
                HttpHelper.thirdLogin("amazon", loginParams.token,
                        "9", loginParams.userId,
                        new DefaultLoginCallbackImpl(6),
                        new LoadingListener());
            }

            @Override
            public void onFailed(int code, String error) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_AM, error, code));
                CallbackMgr.getInstance().onLoginFailed(code, error,
                        6, 17);
            }
        });
    }

    //##########################华为登录及其相关
    @Override
    public void hwLogin() {
        // 华为
        LoginManager loginManager = Q1Sdk.sharedInstance()
                .getManager("hwLoginManager");
        // Huawei login follows the same shape as amazonLogin: track, sign in, then server login,
        // or CallbackMgr.onLoginFailed with the pair 5 and 16 on failure.
        if (loginManager == null) {
            return;
        }
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
        ReportHelper.track("hw_login_called");
        loginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                ReportHelper.track("q1_login_suc", ParamsHelper
                        .createParams("platform", ReportConstants.PLATFORM_HW));
                // Server login uses the fixed app id "huawei" and platform code "8", the same code
                // binding() uses for this provider.
                HttpHelper.thirdLogin(
                        "huawei",
                        loginParams.token,
                        "8",
                        loginParams.userId,
                        new DefaultLoginCallbackImpl(5),
                        new LoadingListener());
            }

            @Override
            public void onFailed(int code, String error) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_HW, error, code));
                CallbackMgr.getInstance().onLoginFailed(code, error,
                        5, 16);
            }
        });
    }

    //#######################Google登录及其相关
    @Override
    public void googleLogin() {
        // Channel 2 sets login type 1 and defers to snLogin. Channel 5 sets the same type and asks
        // the tw manager to switch to its Google account. The type is set first, so it is already
        // in place when the delegate runs.
        int channelType = getChannelType();
        if (channelType == 2) {
            Q1Sdk.sharedInstance().setLoginType(1);
            snLogin();
            return;
        }
        if (channelType == 5) {
            //tw渠道特殊处理
            try {
                Q1Sdk.sharedInstance().setLoginType(1);
                TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
                if (twLoginManager == null) {
                    return;
                }
                twLoginManager.switchGoogleAccount();
                return;
            } catch (Exception e) {
                // Any exception in the channel 5 branch, including one from assigning the manager
                // to TwLoginManagerImpl, is printed, and control falls through to the standard
                // Google sign-in below.
                e.printStackTrace();
            }
        }
        LoginManager loginManager = Q1Sdk.sharedInstance().getManager(
                "googleLoginManager");
        if (loginManager == null) {
            return;
        }
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
        ReportHelper.track("gl_login_called");
        loginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
                // Server login uses the Google client id and platform code "2". Failures report
                // the pair 1 and 14.
                HttpHelper.thirdLogin(MetaUtils.googleClientId(), loginParams.token,
                        "2", loginParams.userId,
                        new DefaultLoginCallbackImpl(1),
                        new LoadingListener());
            }

            @Override
            public void onFailed(int code, String error) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_GL, error, code));
                CallbackMgr.getInstance().onLoginFailed(code, error,
                        1, 14);
            }
        });
    }

    /**
     * Switches the tw manager to its tourist account. A missing manager or any exception ends the
     * call, with only a stack trace printed.
     */
    private void twGuestLogin() {
        try {
            TwLoginManagerImpl loginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
            if (loginManager == null) {
                return;
            }
            loginManager.switchTouristsAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //##################################游客登录
    @Override
    public void guestLogin() {
        // Guest login is redirected on channel types 2, 5, 1 and 6. Only the remaining channel
        // types ask the server directly for a guest account.
        int channelType = getChannelType();

        if (channelType == 2) {
            // Channel 2 goes through Q1SdkOpenApi.snLogin rather than this class's snLogin.
            Q1SdkOpenApi.snLogin();
            return;
        }

        if (channelType == 5) {
            twGuestLogin();
            return;
        }

        if (channelType == 1 || channelType == 6) {
            awLogin();
            return;
        }

        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GUEST));
        ReportHelper.track("guest_login_called");

        // Guest login needs no provider sign-in, so HttpHelper is called immediately, with
        // callback type 3.
        HttpHelper.guestLogin(
                new DefaultLoginCallbackImpl(3),
                new LoadingListener());
    }

    //#################################facebook登录及其相关
    @Override
    public void facebookLogin() {
        // This mirrors googleLogin with login type 2 and the tw manager's Facebook account switch.
        // If the channel 5 branch throws, control falls through to the standard Facebook sign-in.
        int channelType = getChannelType();
        if (channelType == 2) {
            Q1Sdk.sharedInstance().setLoginType(2);
            snLogin();
            return;
        }

        if (channelType == 5) {
            //tw渠道特殊处理
            try {
                Q1Sdk.sharedInstance().setLoginType(2);
                TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
                if (twLoginManager == null) {
                    return;
                }
                twLoginManager.switchFacebookAccount();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LoginManager loginManager = Q1Sdk.sharedInstance().getManager(
                "fbLoginManager");
        if (loginManager == null) {
            return;
        }
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_FB));
        ReportHelper.track("fb_login_called");
        loginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                LogUtils.d("Facebook login success, " + loginParams.userId);
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_FB));
                // Server login uses the Facebook app id and platform code "1". Failures report the
                // pair 2 and 15.
                HttpHelper.thirdLogin(
                        Q1Utils.facebookAppId(),
                        loginParams.token,
                        "1",
                        loginParams.userId,
                        new DefaultLoginCallbackImpl(2),
                        new LoadingListener());
            }

            @Override
            public void onFailed(int code, String error) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_FB, error, code));
                CallbackMgr.getInstance().onLoginFailed(code, error,
                        2, 15);
            }
        });
    }

    //############################AW登录以及Aw绑定
    @Override
    public void awLogin() {
        // aw login: sign-in through awLoginManager, then server login with MetaUtils.awAppId.
        // Unlike the other providers, no q1_login_called event is tracked before sign-in.
        LoginManager awLoginManager = Q1Sdk.sharedInstance().getManager(
                "awLoginManager");
        if (awLoginManager == null) {
            return;
        }
        awLoginManager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams loginParams) {
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AW));
                LogUtils.d("awLoginManager.signIn onSucceed:" +
                        loginParams.userId);
                // The platform code depends on the channel read at success time: channel 6 sends
                // "19", and every other channel, including 1, sends "15".
                String bindName = "15";
                if (getChannelType() == 6) {
                    bindName = "19";
                }
                HttpHelper.thirdLogin(MetaUtils.awAppId(), loginParams.token,
                        String.valueOf(bindName), loginParams.userId,
                        new DefaultLoginCallbackImpl(7),
                        new LoadingListener());
            }

            @Override
            public void onFailed(int code, String error) {
                LogUtils.d("awLoginManager.signIn onFailed:errorCode=" + code);
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_AW, error, code));
                CallbackMgr.getInstance().onLoginFailed(code, error,
                        7, 18);
            }
        });
    }

    /**
     * Reached from binding() only on channel 1. Code 2 binds Google, code 1 binds Facebook, and
     * any other code only logs an error, with no binding result reported.
     */
    private void awBinding(int bindType) {
        AwLoginManagerImpl awLoginManager = Q1Sdk.sharedInstance().getManager("awLoginManager");
        if (awLoginManager == null) {
            LogUtils.e("UserManagerImpl:awBinding, AwLoginManagerImpl is null");
            return;
        }
        if (bindType == 2) {
            awLoginManager.bindGoogle();
        } else if (bindType == 1) {
            awLoginManager.bindFaceBook();
        } else {
            LogUtils.e("UserManagerImpl:awBinding, platform is incorrect");
        }
    }

    /**
     * Only channel 2 unbinds; on every other channel this call does nothing.
     */
    @Override
    public void unbinding(String bind_type) {
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (channelType == 2) {
            snUnBinding(bind_type);
        }
    }

    @Override
    public void showBinding() {
        ViewManagerUtils.showBinding();
    }

    @Override
    public int getLatestLoginPlatform() {
        // Returns the platform recorded by Q1SpUtils, which is the value
        // Q1SdkOpenApi.getLatestLoginPlatform is asked for during the session fallback.
        return Q1SpUtils.latestLoginPlatform();
    }

    /**
     * @return 渠道类型
     */
    private int getChannelType() {
        // The config is read on every call, so a channel type changed at runtime affects the next
        // login or bind.
        return Q1Sdk.sharedInstance().getConfig().getChannelType();
    }

    /**
     * Channel 5 binding: 2 binds Google and 1 binds Facebook. Any other code, like a missing
     * twLoginManager, returns without a result.
     */
    private void twBinding(int binding_type) {
        TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
        if (twLoginManager == null) {
            return;
        }

        if (binding_type == 2) {
            twLoginManager.bindGoogle();
        } else if (binding_type == 1) {
            twLoginManager.bindFaceBook();
        }
    }
}
