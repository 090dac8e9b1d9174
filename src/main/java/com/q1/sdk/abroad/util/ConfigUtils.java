/*
 * Saves server-sent developer configuration into SpUtils under fixed keys and reads it back. save
 * copies selected custom parameters, mostly Twitter login URLs and switches, into preferences. The
 * getters return the stored values or their defaults, so they only show what was stored earlier. A
 * key that is missing or empty in a later response keeps its previous stored value.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.DeveloperConfigEntity;

import java.util.Map;

/**
 * 开发者配置
 */
public class ConfigUtils {

    /**
     * Preference keys; renaming one leaves the values already stored on devices under the old
     * name.
     */
    private static final String TRIAL_ENABLED = "TryUserEnable";
    private static final String USER_PROTOCOL_URL = "UserProtocolURL";
    private static final String USER_PROTOCOL_VER = "UserProtocolVer";
    private static final String PRI_POLICY_URL = "PrivacyPolicyURL";
    private static final String SERVICE_URL = "ServiceURL";
    // 是否展示协议
    private static final String SHOW_USER_PROTOCOL_URL = "ShowUserProtocolURL";
    // 试玩绑定提示
    private static final String TRIAL_USER_BIND_TIP = "GJ_TryUserBindTip";
    // 试玩注册提示
    private static final String TRIAL_USER_REG_TIP = "TryUserRegTip";

    // 登录跑马灯
    private static final String SCROLL_NEWS = "ScrollNews";
    // 游客绑定实名时机：登录后(0), 支付前(1)
    private static final String BIND_BEFORE_PAY = "TryUserBindBeforePay";
    // 注册后/登录后实名认证
    private static final String REAL_NAME_LOGIN = "RealNameAuthentAfterLogin1";
    private static final String REAL_NAME_REGISTER = "RealNameAuthentAfterRegister1";

    /**
     * 获取登录后实名认证配置
     */
    public static int idAuthAfterLogin() {
        // Returns 0 when nothing has been stored.
        return SpUtils.getInt(REAL_NAME_LOGIN, 0);
    }

    /**
     * 获取注册后实名认证配置
     */
    public static int idAuthAfterRegister() {
        return SpUtils.getInt(REAL_NAME_REGISTER, 0);
    }

    /**
     * 获取游客实名绑定的时机
     * 登录后（0），试玩充值前经弹窗（1）
     */
    public static int isTryUserBindBeforePay() {
        // Defaults to 1, which means binding before payment, when nothing is stored.
        return SpUtils.getInt(BIND_BEFORE_PAY, 1);
    }

    /**
     * 获取试玩绑定弹窗配置
     */
    public static int isTryUserBindTip() {
        return SpUtils.getInt(TRIAL_USER_BIND_TIP, 0);
    }

    /**
     * 获取试玩注册弹窗配置
     */
    public static int isTryUserRegTip() {
        return SpUtils.getInt(TRIAL_USER_REG_TIP, 0);
    }

    /**
     * 获取隐私协议链接
     */
    public static String priPolicyUrl() {
        return SpUtils.getString(PRI_POLICY_URL);
    }

    /**
     * 保存开发者配置
     */
    public static void save(DeveloperConfigEntity entity) {
        // Nothing is written when the entity or its custom parameter map is null.
        if(entity==null ||entity.getResult().getCustomParamsMap()==null){
            return;
        }
        // Each value below is cast to String, so a parameter sent as another type throws
        // ClassCastException. Empty values are skipped rather than clearing what is already
        // stored.
        Map<String, Object> map = entity.getResult().getCustomParamsMap();

        //retryCode:重试码;
        String retryCode=(String)map.get("retryCode");
        if(!TextUtils.isEmpty(retryCode)){
            SpUtils.putString("retryCode",retryCode);
        }

        //twitterV2URL:Twitter登录URL
        String twitterVUrl = (String) map.get("twitterV2URL");
        if (!TextUtils.isEmpty(twitterVUrl))
            SpUtils.putString("twitterV2URL", twitterVUrl);


        //twitterV2CONTROL:Twitter版本控制
        String isV2Control = (String) map.get("twitterV2CONTROL");
        // Stored as a boolean: only the exact text "true" gives true, so "TRUE" or "1" store
        // false.
        if (!TextUtils.isEmpty(isV2Control))
            SpUtils.putBoolean("twitterV2CONTROL",TextUtils.equals(isV2Control,"true"));

        // TwitterCallbackActivity reads this flag to choose between the authorize callback and a
        // direct login success.
        if (!TextUtils.isEmpty((String)map.get("twitterTypeCONTROL"))) {
            SpUtils.putBoolean("twitterTypeCONTROL", TextUtils.equals((String) map.get("twitterTypeCONTROL"), "true"));
        }
        //twitterV1RequestURL
        String requestTokenUrl = (String) map.get("twitterV1RequestURL");
        if (!TextUtils.isEmpty(requestTokenUrl))
            SpUtils.putString("twitterV1RequestURL",requestTokenUrl);

        //twitterV1AuthorizeURL
        String authorizeTokenUrl=(String) map.get("twitterV1AuthorizeURL");
        if(!TextUtils.isEmpty(authorizeTokenUrl))
            SpUtils.putString("twitterV1AuthorizeURL",authorizeTokenUrl);

        //twitterV1AccessURL
        String authorizeTokenAccessUrl=(String) map.get("twitterV1AccessURL");
        if(!TextUtils.isEmpty(authorizeTokenAccessUrl))
            SpUtils.putString("twitterV1AccessURL",authorizeTokenAccessUrl);
    }

    /**
     * 获取登录跑马灯
     */
    public static String scrollNews() {
        return SpUtils.getString(SCROLL_NEWS);
    }

    /**
     * 获取客服链接信息
     * 没有填写则使用默认值
     */
    public static String serviceURL() {
        // Falls back to a built-in support address when no service URL is stored or the stored one
        // is empty.
        String url = SpUtils.getString(SERVICE_URL);
        if (TextUtils.isEmpty(url)) {
            url = "http://support.example";
        }
        return url;
    }

    /**
     * 是否能展示用户协议
     */
    public static int showUserProtocolURL() {
        return SpUtils.getInt(SHOW_USER_PROTOCOL_URL, 0);
    }


    /**
     * 是否支持试玩模式
     */
    public static int trialMode() {
        // Trial mode is on (1) unless a stored value says otherwise.
        return SpUtils.getInt(TRIAL_ENABLED, 1);
    }

    /**
     * 用户协议链接地址
     */
    public static String userProtocolURL() {
        return SpUtils.getString(USER_PROTOCOL_URL);
    }

    public static String userProtocolVer() {
        return SpUtils.getString(USER_PROTOCOL_VER);
    }

}
