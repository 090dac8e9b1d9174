/*
 * Builds and signs the SDK's HTTP requests and hands them to HttpUtils along with the caller's
 * callback. Account and config calls start from getPublicParams, and POST calls also use
 * getBodyParams. putSignParams then adds an HMAC-SHA256 sign over the lowercased, sorted params
 * and the body JSON, and URL-encodes the params. For POSTs, wrapperUrl attaches those params as a
 * query string; GETs pass the map to HttpUtils separately. Payment calls instead build a plain
 * HashMap with an MD5 sign over a fixed-order string ending in the pay key, or a fixed key in
 * debug builds.
 */
package com.q1.sdk.abroad.http;

import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.ConfigTextsEntity;
import com.q1.sdk.abroad.entity.DateEntity;
import com.q1.sdk.abroad.entity.DeveloperConfigEntity;
import com.q1.sdk.abroad.entity.LoginEntity;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.entity.PayUrlEntity;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.http.Router.Cmd;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.common.util.DigestUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.StringUtil;
import com.q1.sdk.abroad.util.TimeUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpHelper {

   

    /**
     * Convenience overload that passes an empty ext and sign=true, so the body is serialized with
     * GsonUtils when signing.
     */
    public static void binding(String openAppId, String openID, String uid, String accessToken, boolean isReplace,
                               DefaultRequestCallback<BindingEntity> callback, LoadingListener loading) {
        binding(openAppId, openID, uid, accessToken, isReplace, "", callback, loading, true);
    }

    /**
     * Signed GET whose only extra field is the emulator flag. The params go to HttpUtils.get
     * separately, which is why wrapperUrl gets null and the URL carries no query string.
     */
    public static void config(DefaultRequestCallback<ConfigEntity> callback) {
        final Map<String, Object> params = getPublicParams();
        params.put("isEmulator", Q1Sdk.sharedInstance().isEmulator());
        putSignParams(params, null);
        Cmd cmd = Cmd.APP_SETTING;
        callback.setCmd(cmd);
        final String url = wrapperUrl(cmd, null);
        HttpUtils.get(url, params, callback, new LoadingListener());
    }

    /**
     * The signed string lists the fields in alphabetical key order and appends the key last. For
     * example, currency "USD" and gameid "7" produce "currency=USD&gameid=7&..." before MD5. The
     * time put into params is the same value used in the sign, so both come from one
     * getNowTimeStamp call.
     */
    public static void createPayUrl(String value, String currency, String product, String packageName, String userid,
                                    String gameid, String orderReference,
                                    DefaultRequestCallback<PayUrlEntity> callback,
                                    LoadingListener loading) {
        Map<String, Object> params = new HashMap<>();
        params.put("currency", currency);
        params.put("gameid", gameid);
        params.put("order_reference", orderReference);
        params.put("packagename", packageName);
        params.put("product", product);

        String time = TimeUtils.getNowTimeStamp();
        params.put("time", time);

        params.put("userid", userid);
        params.put("value", value);

        String formatStr = "currency=%s&gameid=%s&order_reference=%s&packagename=%s&product=%s&time=%s&userid=%s&value=%s&%s";

        // Debug builds sign with a fixed key instead of the meta-data pay key.
        String psk= Q1Sdk.sharedInstance().isDebug()?"12345678":MetaUtils.payKey();

        String orderStr = String.format(formatStr,
                currency, gameid, orderReference, packageName, product, time, userid, value,psk);

        String uidMD5 = DigestUtils.getMD5(orderStr);

        LogUtils.i("md5 order:" + uidMD5);

        params.put("sign", uidMD5);

        HttpUtils.post(Cmd.GenerateUrl, params, callback, loading);

    }

    /**
     * country is sent as languageEnum, and platformId overwrites the public "version" value "v2",
     * so the version that is signed and sent is platformId.
     */
    public static void queryTextConfigurations(DefaultRequestCallback<ConfigTextsEntity> callback,
                                               LoadingListener loading, String country, long platformId) {

        final Map<String, Object> params = getPublicParams();
        params.put("languageEnum", country);
        params.put("version", platformId);

        //获取sign参数（不包含body）
        putSignParams(params, null);
        Cmd cmd = Cmd.TEXT_CONFIG;
        callback.setCmd(cmd);
        final String url = wrapperUrl(cmd, null);
        HttpUtils.get(url, params, callback, new LoadingListener());
    }
    
    
    
    
    /**
     * Each store wrapper forwards its three strings to orderConfirm, which decides from cmd which
     * request fields they become.
     */
    public static void googleOrderConfirm(final String data, final String signature, final String receipt,
                                          RequestCallback<BaseRespEntity> callback, LoadingListener loading) {
        orderConfirm(Cmd.GoogleOrderConfirm, data, signature, receipt, callback, loading);
    }

    /**
     * userid becomes amazonUserId, receiptId becomes receiptId, and price ends up in ext.
     */
    public static void amazonOrderConfirm(final String userid, final String receiptId, final String price,
                                          DefaultRequestCallback<BaseRespEntity> callback, LoadingListener loading) {
        orderConfirm(Cmd.AmazonOrderConfirm, userid, receiptId, price, callback, loading);
    }

    public static void subsOrderConfirm(final String data, final String signature, final String receipt,
                                        RequestCallback<BaseRespEntity> callback, LoadingListener loading) {
        orderConfirm(Cmd.SubOrderConfirm, data, signature, receipt, callback, loading);
    }

    /**
     * Unlike the other wrappers, this one takes no loader and always passes a new LoadingListener.
     */
    public static void hwOrderConfirm(final String data, final String signature, final String price,
                                      RequestCallback<BaseRespEntity> callback) {
        orderConfirm(Cmd.HuaWeiOrderConfirm, data, signature, price, callback, new LoadingListener());
    }

    public static void onestoreOrderConfirm(final String data, final String signature, final String price
            , DefaultRequestCallback<BaseRespEntity> callback, LoadingListener loading) {

        orderConfirm(Cmd.OneStoreOrderConfirm, data, signature, price, callback, loading);
    }

    public static void myCardOrderConfirm(String orderId, DefaultRequestCallback<BaseRespEntity> callback, LoadingListener loading) {
    }

    /**
     * The sign string uses the lowercase names orderid and purchasetoken, while params carry
     * orderId and purchaseToken. Unlike orderConfirm, no time or GameID is sent.
     */
    public static void googlePointsOrderObtain(final String orderId, final String purchasetoken, RequestCallback<BaseRespEntity> callback,
                                               LoadingListener loading) {
        Cmd cmd = Cmd.GooglePointsObtain;
        final String url = wrapperUrl(cmd, null);

        String key = Q1Sdk.sharedInstance().isDebug()?"12345678":MetaUtils.payKey();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("purchaseToken", purchasetoken);

        String signResult = DigestUtils.getMD5(String.format("orderid=%s&purchasetoken=%s&%s", orderId, purchasetoken, key));
        params.put("sign", signResult);
        HttpUtils.get(url, params, callback, loading);
    }

    public static void googlePointsOrderConfirm(final String data, final String signature, final String receipt,
                                                RequestCallback<BaseRespEntity> callback, LoadingListener loading) {
        orderConfirm(Cmd.GooglePointsConfirm, data, signature, receipt, callback, loading);
    }

    /**
     * Signs with MD5 over a string whose layout depends on cmd and always ends with the key.
     * receipt is always sent as ext, and one timestamp goes into both the sign and the params.
     * Only GooglePointsConfirm includes pid in the sign, although PID is always sent.
     */
    public static void orderConfirm(Cmd cmd, final String data, final String signature, final String receipt,
                                    RequestCallback<BaseRespEntity> callback, LoadingListener loading) {

        final Map<String, Object> params = new HashMap<>();
        final String timestamp = TimeUtils.getNowTimeStamp();
        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());
        String key = Q1Sdk.sharedInstance().isDebug()?"12345678":MetaUtils.payKey();
        String sign;
        // For Amazon, data is the user id, signature is the receipt id and receipt is the ext
        // value, and the app package name is also signed.
        if (cmd == Cmd.AmazonOrderConfirm) {
            params.put("amazonUserId", data);
            params.put("receiptId", signature);
            params.put("packageName", Q1Utils.getPackageName());
            String packageName = Q1Utils.getPackageName();
            sign = DigestUtils.getMD5(String.format("ext=%s&gameid=%s&packageName=%s&receiptid=%s&time=%s&userid=%s&%s",
                    receipt, MetaUtils.appId(), packageName, signature, timestamp, data, key));
        } else if (cmd == Cmd.GooglePointsConfirm) {
            params.put("purchasedata", data);
            params.put("datasign", signature);
            sign = DigestUtils.getMD5(String.format("datasign=%s&ext=%s&gameid=%s&pid=%s&purchasedata=%s&time=%s&%s",
                    signature, receipt, MetaUtils.appId(), MetaUtils.pid(), data, timestamp, key));
        } else {
            params.put("purchasedata", data);
            params.put("datasign", signature);
            sign = DigestUtils.getMD5(String.format("datasign=%s&ext=%s&gameid=%s&purchasedata=%s&time=%s&%s",
                    signature, receipt, MetaUtils.appId(), data, timestamp, key));
        }
        params.put("ext", receipt);
        params.put("time", timestamp);
        params.put("sign", sign);
        HttpUtils.post(cmd, params, callback, loading);
    }
   

    /**
     * Arguments are mapped by position, not by name. accessToken is parsed to the integer
     * userType, so a non-numeric value throws NumberFormatException before anything is sent.
     * openID is sent as token and uid as openID.
     */
    public static void binding(String openAppId, String openID, String uid, String accessToken, boolean isReplace,
                               String ext,
                               DefaultRequestCallback<BindingEntity> callback, LoadingListener loading, boolean sign) {

        final Map<String, Object> params = getPublicParams();
        final Map<String, Object> body = getBodyParams();

        body.put("openAppId", openAppId);
        body.put("userType", Integer.parseInt(accessToken));
        body.put("token", openID);
        body.put("openID", uid);
        // isReplace is sent only when true; false leaves the key absent rather than sending 0.
        if (isReplace) {
            body.put("isReplace", 1);
        }
        body.put("ext", ext);
        Cmd cmd = Cmd.USER_BIND;
        callback.setCmd(cmd);
        String loginToken = Q1SpUtils.getSession();
        // With no stored session, the callback gets error 8 after its Cmd is set, and nothing is
        // signed or sent.
        if (TextUtils.isEmpty(loginToken)) {
            callback.onError(8, "user not logged in");
            return;
        }
        body.put("loginToken", loginToken);
        // Signing comes after loginToken is added, so the token is covered by the body part of the
        // sign.
        putSignParams(params, body, sign);
        final String url = wrapperUrl(cmd, params);
        // userType "20" goes through the HttpUtils.post overload tagged "twitter"; every other
        // value uses the plain overload.
        if (TextUtils.equals(accessToken, "20")) {
            HttpUtils.post(url, body, callback, loading, "twitter");
        } else {
            HttpUtils.post(url, body, callback, loading);
        }
    }

    /**
     * Sends a fixed SDK version string and sdktype 2 as signed GET params.
     */
    public static void develop(DefaultRequestCallback<DeveloperConfigEntity> callback) {
        final Map<String, Object> params = getPublicParams();
        params.put("sdkver", "2.18.0.2402");
        params.put("sdktype", 2);
        putSignParams(params, null);
        Cmd cmd = Cmd.APPSETTING_DEVELOPER;
        callback.setCmd(cmd);
        final String url = wrapperUrl(cmd, null);
        HttpUtils.get(url, params, callback, new LoadingListener());

    }

    /**
     * The empty username and Password are still part of the body, and therefore part of the signed
     * body JSON.
     */
    public static void guestLogin(DefaultRequestCallback<LoginEntity> callback, LoadingListener loading) {

        final Map<String, Object> params = getPublicParams();
        final Map<String, Object> body = getBodyParams();

        body.put("username", "");
        body.put("Password", "");


        putSignParams(params, body);
        Cmd cmd = Cmd.GUEST_LOGIN;
        final String url = wrapperUrl(cmd, params);
        callback.setCmd(cmd);
        HttpUtils.post(url, body, callback, loading);
    }

    /**
     * The body carries the stored refresh token and the current session, while the URL carries the
     * signed public params.
     */
    public static void refreshSession(DefaultRequestCallback<TokenEntity> callback) {
        final Map<String, Object> params = getPublicParams();
        final Map<String, Object> body = getBodyParams();
        body.put("refreshToken", AccountUtils.getRefreshToken());
        body.put("accessToken", AccountUtils.getSession());
        putSignParams(params, body);
        Cmd cmd = Cmd.REFRESH_TOKEN;
        final String url = wrapperUrl(cmd, params);
        callback.setCmd(cmd);
        HttpUtils.post(url, body, callback, new LoadingListener());
    }
    



    /**
     * uid fills openAppId in the full overload, which gets an empty ext and Gson serialization for
     * signing.
     */
    public static void thirdLogin(String uid, String token, String accessToken, String openId,
                                  DefaultLoginCallbackImpl callback, LoadingListener loading) {
        thirdLogin(uid, token, accessToken, openId, "", callback, loading, true);
    }

    /**
     * Works like binding without the session check; the same "20" rule selects the twitter-tagged
     * post.
     */
    public static void thirdLogin(String openAppId, String token, String accessToken, String openId,
                                  String ext, DefaultLoginCallbackImpl callback, LoadingListener loading, boolean sign) {

        final Map<String, Object> params = getPublicParams();
        final Map<String, Object> body = getBodyParams();

        body.put("token", token);
        body.put("openAppId", openAppId);
        body.put("userType", Integer.parseInt(accessToken));
        body.put("openID", openId);
        body.put("ext", ext);
        putSignParams(params, body, sign);
        Cmd cmd = Cmd.THIRD_LOGIN;
        final String url = wrapperUrl(cmd, params);
        callback.setCmd(cmd);
        if (TextUtils.equals(accessToken, "20")) {
            HttpUtils.post(url, body, callback, loading, "twitter");
        } else {
            HttpUtils.post(url, body, callback, loading);
        }
    }

    public static void serverTime(DefaultRequestCallback<DateEntity> callback) {

        final Map<String, Object> params = getPublicParams();
        putSignParams(params, null);
        Cmd cmd = Cmd.SERVER_TIME;
        callback.setCmd(cmd);
        final String url = wrapperUrl(cmd, null);
        HttpUtils.get(url, params, callback, new LoadingListener());
    }

    /**
     * Delegates with an empty ourorderext, so no orderExt field is sent.
     */
    public static void order(int paytype, int zoneid, String userid, String roleid, String appid, String productid
            , String ourorderno, String gorder, String currency, String notifyurl,
                             String developerPayload, DefaultRequestCallback<OrderEntity> callback, LoadingListener loading) {

        order(paytype, zoneid, userid, roleid, appid, productid, ourorderno, gorder, currency, notifyurl, developerPayload
                , "", callback, loading);
    }

    public static void order(int paytype, int zoneid, String userid, String roleid, String appid,
                             String productid, String ourorderno, String gorder, String currency,
                             String notifyurl, String developerPayload, String ourorderext,
                             DefaultRequestCallback<OrderEntity> callback, LoadingListener loading) {
        final Map<String, Object> params = new HashMap<>();
        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());
        params.put("UserID", userid);
        params.put("actorId", roleid);
        params.put("PayNum", appid);
        // paytype selects bankcode: 2 onestore, 3 mycard, 4 huawei, 5 amazon, 7 catappult. 6 is
        // googleplay plus storeType 1, productType 2 and the app package name, and any other value
        // falls back to plain googleplay.
        if (paytype == 2) {
            params.put("bankcode", "onestore");
        } else if (paytype == 3) {
            params.put("bankcode", "mycard");
        } else if (paytype == 4) {
            params.put("bankcode", "huawei");
        } else if (paytype == 5) {
            params.put("bankcode", "amazon");
        } else if (paytype == 7) {
            params.put("bankcode", "catappult");
        } else if (paytype==6){
            params.put("storeType",1);
            params.put("productType",2);
            params.put("packageName",Q1Sdk.sharedInstance().getApplication().getPackageName());
            params.put("bankcode", "googleplay");
        } else {
            params.put("bankcode", "googleplay");
        }
        Log.e("Q1SDK","type:"+paytype);
        params.put("jsoncallback", "json");
        params.put("OrderItem", productid);
        // The optional fields developerPayload, notifyurl and orderExt are left out when null or
        // empty.
        if (!TextUtils.isEmpty(developerPayload)) {
            params.put("developerPayload", developerPayload);
        }
        params.put("OrderNO", ourorderno);
        params.put("OrderSign", gorder);
        params.put("serverid", zoneid);
        params.put("CurrencyType", currency);
        if (!TextUtils.isEmpty(notifyurl)) {
            params.put("notifyurl", notifyurl);
        }
        if (!TextUtils.isEmpty(ourorderext)) {
            params.put("orderExt", ourorderext);
        }
        String time = TimeUtils.getNowTimeStamp();
        params.put("time", time);
        // This sign is the MD5 of userid followed by the app key only; time and the other fields
        // are sent but not signed.
        String keystring = userid + MetaUtils.appKey();
        String uidMD5 = DigestUtils.getMD5(keystring);
        LogUtils.i("md5:" + uidMD5);
        params.put("sign", uidMD5);
        HttpUtils.get(Cmd.OrderAddUrl, params, callback, loading);
    }

    /**
     * Replaces each value in place with its URL-encoded toString. Only values change, so existing
     * keys are overwritten without restructuring the map. A null value throws; the catch logs it
     * and leaves that entry and any later ones unencoded.
     */
    private static void urlEncodeParams(Map<String, Object> params) {
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                params.put(entry.getKey(), URLEncoder.encode(entry.getValue().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the Cmd's URL, plus "?" and the converted params when params is non-null. Callers
     * pass params only for POSTs, where the signed params travel in the query string and the body
     * map is the payload.
     */
    private static String wrapperUrl(Cmd cmd, Map<String, Object> params) {
        String url = Router.makeUrl(cmd);
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (params != null) {
            sb.append("?");
            sb.append(StringUtil.convertMap2String(params));
        }
        return sb.toString();
    }

    private static String putSignParams(Map<String, Object> params, Map<String, Object> body) {
        return putSignParams(params, body, true);
    }

    /**
     * Keys are lowercased and sorted for signing, while params keep their original case. A
     * non-empty body is added as a single "body" entry of JSON text, from GsonUtils when isObject
     * is true and from org.json otherwise. The HMAC-SHA256 over the converted string, keyed with
     * the app key, is stored as sign before the params are URL-encoded, so the sign covers the raw
     * values.
     */
    private static String putSignParams(Map<String, Object> params, Map<String, Object> body, boolean isObject) {
        Map<String, Object> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        treeMap.putAll(lowercaseParams(params));
        // With a null or empty body, only the params are signed.
        if (body != null && body.size() > 0) {
            String bodyString;
            if (isObject) {
                bodyString = GsonUtils.toJson(body);
            } else {
                bodyString = new JSONObject(body).toString();
            }
            treeMap.put("body", bodyString);
        }
        String convertMap2String = StringUtil.convertMap2String(treeMap);
        String sign = HMACSHA256Helper.sha256_HMAC(convertMap2String, MetaUtils.appKey());
        params.put("sign", sign);
        urlEncodeParams(params);
        return sign;
    }


    /**
     * Rebuilds the map with English-lowercased keys. Keys that differ only in case collapse into
     * one entry, and the later one in iteration order wins.
     */
    private static Map<String, Object> lowercaseParams(Map<String, Object> params) {
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<String, Object> entity : params.entrySet()) {
            map.put(StringUtil.toLowerCaseEN(entity.getKey()), entity.getValue());
        }
        return map;
    }

    /**
     * Common fields for every signed request, kept in a TreeMap in plain String order, so
     * uppercase keys such as PID and UUID come before lowercase ones. The timestamp is taken fresh
     * on each call.
     */
    private static Map<String, Object> getPublicParams() {

        final Map<String, Object> params =
                new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }
                });

        params.put("PID", String.valueOf(MetaUtils.pid()));
        params.put("appId", MetaUtils.appId());
        params.put("UUID", Q1Utils.uuid());
        params.put("clienttype", 2);
        params.put("timestamp", TimeUtils.getNowTimeStamp());
        params.put("encryptflag", 4);
        params.put("version", "v2");
        return params;
    }

    /**
     * Every POST body starts with the two meta-data values under the keys formAdID and fromRSID.
     */
    private static Map<String, Object> getBodyParams() {

        final Map<String, Object> body = new TreeMap<>();

        String formAdID = MetaUtils.radid();
        String formRSID = MetaUtils.rsid();
        body.put("formAdID", formAdID);
        body.put("fromRSID", formRSID);

        return body;
    }


}
