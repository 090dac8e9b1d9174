/*
 * Resolves user-facing message text from integer status codes, preferring text downloaded from a
 * server and falling back to the app's string resources. Static tables built at class load do
 * three jobs: they tie each local code to a resource ID, map raw Google response codes onto local
 * codes, and invert the resource table so that a resource ID or resource name reaches the same
 * lookup. queryConfigTexts fetches the server list for a language code chosen by languageCode(),
 * persists it with its version, and fills codeToText. loadCaches restores the list and version
 * when the class loads. All state is static and shared by every caller.
 */
package com.q1.sdk.abroad.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.http.LoadingListener;

import com.google.gson.reflect.TypeToken;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.ConfigTextsEntity;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.entity.TextBean;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TextManager {
    private static final String TAG = "TextManager";

    /**
     * Storage keys under which the downloaded list, as JSON, and its version are written through
     * SpUtils and read back by loadCaches.
     */
    private static final String TEXT_CONFIGURATION = "KEY_TEXT_CONFIGURATION";
    private static final String TEXT_VERSION = "KEY_TEXT_VERSION";

    // 设置列表中所有文本
    public static List<TextBean> currTextConfigurations = new ArrayList<>();
    /**
     * Version of the text list: read from storage at class load, sent with every query, and
     * replaced by the server's value on success.
     */
    private static long currTextVersion = 0;

    // 保存的是从服务端拉取下来的状态码对应文本
    private static HashMap<Integer, String> codeToText = new HashMap<>();
    // 保存的是所有的资源ID与状态码的对照
    private static HashMap<Integer, Integer> codeToResId = new HashMap<>();
    /**
     * Inverse of codeToResId, filled by initResIdToCodeMap; if two codes ever shared one resource
     * ID, only one of them would be kept.
     */
    private static HashMap<Integer, Integer> resIdToCode = new HashMap<>();
    // 保存谷歌返回状态码与本地状态码的对照
    private static HashMap<Integer, Integer> googleRspCodeTransformMap = new HashMap<>();

    /**
     * Local status codes used as keys in codeToResId and codeToText; for example, the 11xxx group
     * maps to login_* resources and the 12xxx group to binding_* resources.
     */
    public static final int Code11000 = 11000;
    public static final int Code11001 = 11001;
    public static final int Code11002 = 11002;
    public static final int Code11003 = 11003;
    public static final int Code11004 = 11004;
    public static final int Code11005 = 11005;
    public static final int Code11006 = 11006;
    public static final int Code11007 = 11007;
    public static final int Code11008 = 11008;

    public static final int Code12000 = 12000;
    public static final int Code12001 = 12001;
    public static final int Code12002 = 12002;
    public static final int Code12003 = 12003;
    public static final int Code12004 = 12004;
    public static final int Code12005 = 12005;
    public static final int Code12006 = 12006;
    public static final int Code12007 = 12007;

    public static final int Code13001 = 13001;
    public static final int Code13002 = 13002;

    public static final int Code14000 = 14000;
    public static final int Code14001 = 14001;
    public static final int Code14002 = 14002;

    /**
     * Codes 31001–31037 are local codes; only some are reached from raw Google response codes
     * through googleRspCodeTransformMap, and the rest are passed to getText directly.
     */
    public static final int GoogleCode31001 = 31001;
    public static final int GoogleCode31002 = 31002;
    public static final int GoogleCode31003 = 31003;
    public static final int GoogleCode31004 = 31004;
    public static final int GoogleCode31005 = 31005;
    public static final int GoogleCode31006 = 31006;
    public static final int GoogleCode31007 = 31007;
    public static final int GoogleCode31008 = 31008;
    public static final int GoogleCode31009 = 31009;
    public static final int GoogleCode31010 = 31010;
    public static final int GoogleCode31011 = 31011;
    public static final int GoogleCode31012 = 31012;
    public static final int GoogleCode31013 = 31013;
    public static final int GoogleCode31014 = 31014;
    public static final int GoogleCode31015 = 31015;
    public static final int GoogleCode31016 = 31016;
    public static final int GoogleCode31017 = 31017;
    public static final int GoogleCode31018 = 31018;
    public static final int GoogleCode31019 = 31019;
    public static final int GoogleCode31020 = 31020;
    public static final int GoogleCode31021 = 31021;
    public static final int GoogleCode31022 = 31022;
    public static final int GoogleCode31023 = 31023;
    public static final int GoogleCode31024 = 31024;
    public static final int GoogleCode31025 = 31025;
    public static final int GoogleCode31026 = 31026;
    public static final int GoogleCode31027 = 31027;
    public static final int GoogleCode31028 = 31028;
    public static final int GoogleCode31029 = 31029;
    public static final int GoogleCode31030 = 31030;
    public static final int GoogleCode31031 = 31031;
    public static final int GoogleCode31032 = 31032;
    public static final int GoogleCode31033 = 31033;
    public static final int GoogleCode31034 = 31034;
    public static final int GoogleCode31035 = 31035;
    public static final int GoogleCode31036 = 31036;
    public static final int GoogleCode31037 = 31037;

    public static final int Facebook32001 = 32001;

    public static final int Huawei33001 = 33001;
    public static final int Huawei33002 = 33002;
    public static final int Huawei33003 = 33003;
    public static final int Huawei33004 = 33004;
    public static final int Huawei33005 = 33005;
    public static final int Huawei33006 = 33006;
    public static final int Huawei33007 = 33007;
    public static final int Huawei33008 = 33008;
    public static final int Huawei33009 = 33009;
    public static final int Huawei33010 = 33010;
    public static final int Huawei33011 = 33011;
    public static final int Huawei33012 = 33012;

    public static final int PayDialog41001 = 41001;
    public static final int PayDialog41002 = 41002;
    public static final int PayDialog41003 = 41003;
    public static final int PayDialog41004 = 41004;
    public static final int PayDialog41005 = 41005;

    static {
        // Every code constant above has an entry here, so getText can fall back to a resource for
        // any of them when no server text exists.
        codeToResId.put(Code11000, R.string.login_response_0);
        codeToResId.put(Code11001, R.string.login_response_failure);
        codeToResId.put(Code11002, R.string.third_login_response_1001);
        codeToResId.put(Code11003, R.string.third_login_response_1002);
        codeToResId.put(Code11004, R.string.login_response_1009);
        codeToResId.put(Code11005, R.string.login_response_cancel);
        codeToResId.put(Code11006, R.string.third_login_response_0);
        codeToResId.put(Code11007, R.string.login_response_1502);
        codeToResId.put(Code11008, R.string.login_response_minus_1);

        codeToResId.put(Code12000, R.string.binding_response_0);
        codeToResId.put(Code12001, R.string.binding_response_failure);
        codeToResId.put(Code12002, R.string.binding_response_1007);
        codeToResId.put(Code12003, R.string.binding_response_1008);
        codeToResId.put(Code12004, R.string.binding_response_1502);
        codeToResId.put(Code12005, R.string.binding_response_minus_1);
        codeToResId.put(Code12006, R.string.binding_response_1001);
        codeToResId.put(Code12007, R.string.binding_response_1002);

        codeToResId.put(Code13001, R.string.order_response_4);
        codeToResId.put(Code13002, R.string.order_response_error);

        codeToResId.put(Code14000, R.string.str_pay_success);
        codeToResId.put(Code14001, R.string.str_pay_failure);
        codeToResId.put(Code14002, R.string.str_pay_pending);

        codeToResId.put(GoogleCode31001, R.string.google_pay_success);
        codeToResId.put(GoogleCode31002, R.string.google_pay_timeout);
        codeToResId.put(GoogleCode31003, R.string.google_pay_not_support);
        codeToResId.put(GoogleCode31004, R.string.google_pay_service_disconnected);
        codeToResId.put(GoogleCode31005, R.string.google_pay_cancel);
        codeToResId.put(GoogleCode31006, R.string.google_pay_service_unavailable);
        codeToResId.put(GoogleCode31007, R.string.google_pay_billing_unavailable);
        codeToResId.put(GoogleCode31008, R.string.google_pay_item_unavailable);
        codeToResId.put(GoogleCode31009, R.string.google_pay_developer_error);
        codeToResId.put(GoogleCode31010, R.string.google_pay_item_already_owned);
        codeToResId.put(GoogleCode31011, R.string.google_pay_item_not_owned);
        codeToResId.put(GoogleCode31012, R.string.google_pay_goods_not_exists);
        codeToResId.put(GoogleCode31013, R.string.google_pay_error);

        codeToResId.put(GoogleCode31014, R.string.google_response_developer_error);
        codeToResId.put(GoogleCode31015, R.string.google_response_api_not_cannected);
        codeToResId.put(GoogleCode31016, R.string.google_response_network_error);
        codeToResId.put(GoogleCode31017, R.string.google_response_invalid_account);
        codeToResId.put(GoogleCode31018, R.string.google_response_timeout);
        codeToResId.put(GoogleCode31019, R.string.google_response_failure);

        codeToResId.put(GoogleCode31020, R.string.google_pay_inner_error);

        codeToResId.put(GoogleCode31021, R.string.pay_invalid_params);
        codeToResId.put(GoogleCode31022, R.string.pay_order_timeout);
        codeToResId.put(GoogleCode31023, R.string.pay_order_failed);
        codeToResId.put(GoogleCode31024, R.string.pay_google_init_failed);

        codeToResId.put(GoogleCode31025, R.string.google_pay_billing_unavailable_hint);
        codeToResId.put(GoogleCode31026, R.string.google_pay_service_lower);
        codeToResId.put(GoogleCode31027, R.string.google_pay_service_update);
        codeToResId.put(GoogleCode31028, R.string.google_pay_service_connect_failed);
        codeToResId.put(GoogleCode31029, R.string.google_pay_service_connecting);
        codeToResId.put(GoogleCode31030, R.string.google_pay_service_connect_success);

        codeToResId.put(GoogleCode31031, R.string.pay_retry);
        codeToResId.put(GoogleCode31032, R.string.pay_exception);

        codeToResId.put(GoogleCode31033, R.string.google_pay_query_fail);
        codeToResId.put(GoogleCode31034, R.string.google_pay_pull_window_fail);

        codeToResId.put(GoogleCode31035, R.string.str_point_success);
        codeToResId.put(GoogleCode31036, R.string.str_point_fail_repeat);
        codeToResId.put(GoogleCode31037, R.string.str_point_fail);

        codeToResId.put(Facebook32001, R.string.fb_response_failure);

        codeToResId.put(Huawei33001, R.string.hw_response_auth_info_not_exsit);
        codeToResId.put(Huawei33002, R.string.hw_response_fingerprint_error);
        codeToResId.put(Huawei33003, R.string.hw_response_permission_not_exit);
        codeToResId.put(Huawei33004, R.string.hw_response_unauth);
        codeToResId.put(Huawei33005, R.string.hw_response_auth_expired);
        codeToResId.put(Huawei33006, R.string.hw_response_failure);

        codeToResId.put(Huawei33007, R.string.pay_huawei_init_failed);
        codeToResId.put(Huawei33008, R.string.huawei_pay_query_fail);
        codeToResId.put(Huawei33009, R.string.huawei_pay_check_fail);
        codeToResId.put(Huawei33010, R.string.huawei_pay_pull_window_fail);
        codeToResId.put(Huawei33011, R.string.huawei_pay_get_result_fail);
        codeToResId.put(Huawei33012, R.string.huawei_pay_goods_owned);

        codeToResId.put(PayDialog41001, R.string.str_tip_title);
        codeToResId.put(PayDialog41002, R.string.str_tip_cancel);
        codeToResId.put(PayDialog41003, R.string.str_tip_go_login);
        codeToResId.put(PayDialog41004, R.string.str_tip_content_google);
        codeToResId.put(PayDialog41005, R.string.str_tip_content_huawei);
    }

    static {
        // Raw Google response codes to local codes. Keys not listed, such as 9 or 10, fall through
        // to Code14001 in googleCodeToFormatCode; 6 maps to 31020, out of sequence with its
        // neighbours.
        googleRspCodeTransformMap.put(0, GoogleCode31001);
        googleRspCodeTransformMap.put(12, GoogleCode31002);
        googleRspCodeTransformMap.put(-2, GoogleCode31003);
        googleRspCodeTransformMap.put(-1, GoogleCode31004);

        googleRspCodeTransformMap.put(1, GoogleCode31005);
        googleRspCodeTransformMap.put(2, GoogleCode31006);
        googleRspCodeTransformMap.put(3, GoogleCode31007);
        googleRspCodeTransformMap.put(4, GoogleCode31008);

        googleRspCodeTransformMap.put(5, GoogleCode31009);
        googleRspCodeTransformMap.put(6, GoogleCode31020);
        googleRspCodeTransformMap.put(7, GoogleCode31010);
        googleRspCodeTransformMap.put(8, GoogleCode31011);

        googleRspCodeTransformMap.put(11, GoogleCode31012);
    }

    //自定义展示语言
    private static HashMap<String, String> languageCodeMap = new HashMap<>();

    static {
        // Keys are full Locale display names, as compared in languageCode(); a zh locale whose
        // display name is not listed here becomes zh_hant.
        languageCodeMap.put("中文 (中国)", "zh_hans");
        languageCodeMap.put("中文 (简体中文,中国)", "zh_hans");
        languageCodeMap.put("中文 (台灣)", "zh_hant");
        languageCodeMap.put("中文 (繁體中文,中國)", "zh_hant");
    }

    static {
        // Must stay after the static blocks above, because initResIdToCodeMap reads codeToResId
        // and would leave resIdToCode empty if it ran earlier. loadCaches also runs here, so the
        // first use of TextManager reads the stored list and version.
        initResIdToCodeMap();
        loadCaches();
    }

    /***
     * 先在服务端获取的内容中查询，如果没有则使用本地数据
     * */
    public static String getText(@StringCode int code) {
        // Server text wins only when it is non-empty; an empty server message falls through to the
        // resource.
        String text = getTextFormConfiguration(code);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }

        try {
            // Codes with no resource entry, such as -1 from getTextByResId, skip straight to the
            // empty-string return.
            Integer resId = codeToResId.get(code);
            if (resId != null) {
                text = Q1Sdk.sharedInstance().getContext().getString(resId);
                return text;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 根据谷歌的状态码获取指定的提示文本
     * */
    public static String getTextByGoogleCode(int googleCode) {
        // Example: 12 becomes 31002 and resolves to its server or resource text; an unmapped code
        // resolves to the generic Code14001 text.
        int newCode = googleCodeToFormatCode(googleCode);
        return getText(newCode);
    }

    public static String getTextByResId(int resId) {
        // A resource ID not in the table becomes -1, which has no resource, so the result is ""
        // unless the server supplied text for -1.
        Integer code = resIdToCode.get(resId);
        int text_code = code != null ? code : -1;
        return getText(text_code);
    }

    public static String getTextByStrName(String strName) {
        // ResUtils.getString turns the resource name into a resource ID, which the reverse table
        // then maps to a code.
        int resId = ResUtils.getString(strName);
        return getTextByResId(resId);
    }

    public static int getCodeByStrName(String strName) {
        // Follows the same name-to-resource-ID-to-code path as getTextByStrName, returning -1 when
        // the resource ID is not in the table.
        int resId = ResUtils.getString(strName);
        Integer code = resIdToCode.get(resId);
        return code != null ? code : -1;
    }

    private static String getTextFormConfiguration(@StringCode int code) {
        // A missing entry is normalized to "", so callers can test the result with isEmpty alone.
        String text = codeToText.get(code);
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static MultiLanguage getTextToMultiLanguage(@StringCode int code) {

        // Builds a pair of texts: one in the current language and a Chinese counterpart.
        // targetText is the server text or else the localized resource. zhText comes from
        // LanguageUtil.getStringToZN for the same resource and copies targetText when empty, so a
        // code with neither server text nor a resource yields "" for both.
        String targetText = getTextFormConfiguration(code);
        String zhText = null;

        try {
            Integer resId = codeToResId.get(code);
            if (resId != null) {
                // Server text is kept if present, and the resource is loaded only to fill a gap;
                // the Chinese text is looked up whenever a resource exists.
                if (TextUtils.isEmpty(targetText)) {
                    targetText = Q1Sdk.sharedInstance().getContext().getString(resId);
                }
                zhText = LanguageUtil.getStringToZN(resId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            LogUtils.w("获取多语言异常，找不到ResId");
        }

        if (TextUtils.isEmpty(zhText)) {
            zhText = targetText;
        }

        return new MultiLanguage.Builder()
                .language(targetText)
                .languageToZN(zhText)
                .build();
    }

    public static int googleCodeToFormatCode(int googleRspCode) {
        // containsKey guards the unboxing of get. Example: 0 gives 31001, and 99 gives Code14001.
        if (googleRspCodeTransformMap.containsKey(googleRspCode)) {
            return googleRspCodeTransformMap.get(googleRspCode);
        }

        return Code14001;
    }

    private static void initResIdToCodeMap() {
        // Records each code under its resource ID; on a shared resource ID, HashMap iteration
        // order decides which code is kept.
        for (int code : codeToResId.keySet()) {
            int resId = codeToResId.get(code);
            resIdToCode.put(resId, code);
        }
    }

    /**
     * Only the default locale's language and display name affect the result; the other values are
     * computed just for the log line.
     */
    public static String languageCode() {
        String language = Locale.getDefault().getLanguage();
        String COUNTRY = Locale.getDefault().getCountry();
        String COUNTRY1 = Locale.getDefault().getDisplayCountry();
        String COUNTRY2 = Locale.getDefault().getISO3Country();
        String COUNTRY3 = Locale.getDefault().getDisplayLanguage();
        String COUNTRY4 = Locale.getDefault().getDisplayName();
        String COUNTRY5 = Locale.getDefault().getDisplayVariant();
        String COUNTRY6 = "";
        String COUNTRY7 = "";
        if (Build.VERSION.SDK_INT >= 21) {
            COUNTRY6 = Locale.getDefault().getDisplayScript();
            COUNTRY5 = Locale.getDefault().toLanguageTag();
        }

        Log.d(TAG, "language: " + language
                + ", country: " + COUNTRY
                + ", displayCountry: " + COUNTRY1
                + ", iso3Country: " + COUNTRY2
                + ", displayLanguage: " + COUNTRY3
                + ", displayName: " + COUNTRY4
                + ", displayVariant: " + COUNTRY5
                + ", displayScript: " + COUNTRY6
                + ", languageTag: " + COUNTRY7);
        // A non-Chinese language returns the locale's plain language code, such as "en". For "zh",
        // a display name of "中文 (中国)" yields "zh_hans", and any display name missing from
        // languageCodeMap yields "zh_hant".
        if ("zh".equals(language)) {
            //中文语言处理
            String languageCode = languageCodeMap.get(COUNTRY4);
            if (languageCode != null) {
                language = languageCode;
            } else {
                language = "zh_hant";
            }

        }

        return language;
    }

    /**
     * Restores currTextConfigurations and currTextVersion only; codeToText is filled by a
     * successful query, so getText uses resources until one succeeds.
     */
    private static void loadCaches() {
        //加载缓存的文本
        String json = SpUtils.getString(TEXT_CONFIGURATION);
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken captures the generic List<TextBean> type for Gson, and the cast is
            // unchecked; a null parse result leaves the list unchanged through
            // setTextConfigurations.
            Type type = new TypeToken<List<TextBean>>() {
            }.getType();
            setTextConfigurations((List<TextBean>) GsonUtils.toBean(json, type));
        }

        currTextVersion = SpUtils.getLong(TEXT_VERSION);
    }

    public static void queryConfigTexts() {
        String languageCode = languageCode();
        queryConfigTexts(languageCode);
    }

    private static void setTextConfigurations(List<TextBean> textConfigurations) {
        // A null list is ignored so the previous list stays; otherwise, the given list object
        // replaces the current one.
        if (textConfigurations != null) {
            currTextConfigurations = textConfigurations;
        }
    }

    public static void queryConfigTexts(String languageType) {
        // Sends the language code and the current version. On success, it replaces the list and
        // version, persists both, then copies each code/message pair into codeToText, overwriting
        // earlier entries with the same code and keeping codes absent from the new list. On error,
        // it only reports and logs, leaving all state unchanged.
        HttpHelper.queryTextConfigurations(new DefaultRequestCallback<ConfigTextsEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ConfigTextsEntity entity) {
                ReportHelper.track("q1_get_setting_language_suc");

                // If the server list is null, the old list is kept, and that list is what gets
                // persisted and remapped below.
                setTextConfigurations(entity.result.multiLangConfigDetails);
                currTextVersion = entity.result.version;

                // The stored JSON is what loadCaches parses the next time the class loads.
                SpUtils.putString(TEXT_CONFIGURATION, GsonUtils.toJson(currTextConfigurations));
                SpUtils.putLong(TEXT_VERSION, entity.result.version);

                Log.d(TAG, "size: " + currTextConfigurations.size());
                //文本映射转换
                for (TextBean item : currTextConfigurations) {
                    codeToText.put(item.code, item.message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ReportHelper.track("q1_get_setting_language_fail", ReportHelper.getPropertiesMap(msg, code));

                Log.e(TAG, "请求语言配置列表出错， msg: " + msg);
            }

            @Override
            public void onFinish() {

            }
        }, new LoadingListener(), languageType, currTextVersion);
    }

}
