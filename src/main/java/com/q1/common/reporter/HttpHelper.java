/*
 * Sends one report request synchronously on the calling thread and returns a ReportEntity.
 * reportSync reads apiVersion from the config held by ReportRepository. Version 1 posts the params
 * as plain JSON. Version 2 serializes them to JSON, AES-CBC encrypts that string with a key and IV
 * derived from the URL's host, posts it, and decrypts the reply before parsing it. Most failures
 * come back as an entity with a FAIL code and a message rather than as an exception. ReportRetry
 * treats only code 1 as success.
 */
package com.q1.common.reporter;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.evade.encrypt.AesCbc;
import okhttp3.MediaType;
import okhttp3.Response;
import com.q1.common.net.okhttp.builder.PostJsonBuilder;
import com.q1.common.reporter.entity.ReportEntity;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.common.util.NetUtils;
import com.q1.common.util.OkHttpUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HttpHelper {

    private static final String TAG = "Q1SDK-COMMON";
    static long time;

    public static ReportEntity reportSync(String url,
                                          HashMap<String, Object> physicalParams) {
        // 获取缓存配置的apiVersion
        int apiVersion = ReportRepository.getInstance().getConfig().getApiVersion();
        CommLogUtils.d("AesCbc", "HttpHelper.reportSync(), apiVersion: " + apiVersion);
        // Any version other than 1 or 2 throws a RuntimeException instead of returning a FAIL
        // entity, so a bad config surfaces in the caller's thread.
        switch (apiVersion) {
            case 1:
                // action上报v1
                return reportV1(url, physicalParams);
            case 2:
                // action上报v2(带加密)
                return reportV2(url, physicalParams);
            default:
                throw new RuntimeException("reportSync(),上报失败, apiVersion 类型设置错误, 请SDK开发者自检！！！");
        }
    }

    /**
     * @param url            请求地址
     * @param physicalParams 参数
     * @return 返回
     */
    private static ReportEntity reportV1(String url,
                                         HashMap<String, Object> physicalParams) {

        try {
            Response response = ((PostJsonBuilder) OkHttpUtils.postJson().url(url))
                    .params(physicalParams).build().call().execute();

            // The body is read before the status check. A 200 with an empty body, or one that
            // parses to null, falls through to the FAIL entity built from response.toString().
            String result = response.body().string();
            if (response.code() == 200
                    && !TextUtils.isEmpty(result)) {

                ReportEntity reportEntity = GsonUtils.toBean(result, ReportEntity.class);
                if (reportEntity != null) {
                    return reportEntity;
                }

            }
            return new ReportEntity(ReportConstants.FAIL, "未知错误: " + response.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, "网络请求超时, " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, e.getMessage());
        }
    }

    /**
     * @param url            请求地址
     * @param physicalParams 参数
     * @return 返回
     */
    private static ReportEntity reportV2(String url,
                                         HashMap<String, Object> physicalParams) {
        ReportEntity curReportOutput = null;
        MediaType JSON = MediaType.parse("application/json;res_encode;res_decode;mode=cbc;charset=utf-8");
        String paraStr = GsonUtils.toJson(physicalParams);
        // 根据url获取host
        String host = NetUtils.getHost(url);
        CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), host: " + host);
        // An empty host returns FAIL before any encryption or network call, since the key cannot
        // be derived without it.
        if (TextUtils.isEmpty(host)) {
            return new ReportEntity(ReportConstants.FAIL, "host parse error, url = " + url);
        }
        // 加密使用的key
        String key;
        // The key is exactly the first 32 characters when the host is longer. For example, a
        // 40-character host gives key = host[0..32). A shorter host is padded by
        // AesCbc.addZeroForNum.
        if (host.length() > 32) {
            // 获取前32位
            key = host.substring(0, 32);
        } else {
            // host不足32位的使用0补全
            key = AesCbc.addZeroForNum(host, 32);
        }
        // 初始向量
        String iv;
        // The IV is taken from the key, not the host. With a 32-character key the IV is its first
        // 16 characters.
        if (key.length() > 16) {
            // 获取前16位
            iv = key.substring(0, 16);
        } else {
            // 不足16位的使用0补全
            iv = AesCbc.addZeroForNum(key, 16);
        }
        // The whole JSON string is encrypted and sent as raw string content with the custom media
        // type above.
        String postBody = AesCbc.encryptAES(paraStr, key, iv);
        CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), 已加密：" + postBody);
        // 进行网络请求
        try {
            Response response = OkHttpUtils.postString().url(url)
                    .mediaType(JSON)
                    .content(postBody)
                    .build()
                    .call()
                    .execute();
            CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), 返回结果，response.code():" + response.code());
            // Unlike reportV1, a non-200 reply returns the HTTP status as the code. Callers only
            // compare against 1, so any such code counts as a failure.
            if (response.code() != 200) {
                // 直接构造ReportEntity
                return new ReportEntity(response.code(), response.message());
            }
            String result = response.body().string();
            CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), 返回结果，result: " + result);

            if (TextUtils.isEmpty(result)) {
                return new ReportEntity(ReportConstants.FAIL, "response.body().string() is null.");
            }
            // 解密
            String decryptResult = AesCbc.decryptAES(result, key, iv);
            CommLogUtils.d("AesCbc", "解密结果：" + decryptResult);
            if (TextUtils.isEmpty(decryptResult)) {
                Log.d("AESUtils", "解密失败");
                return new ReportEntity(ReportConstants.FAIL, "解密result失败，请开发者检查算法是否有调整!!!");
            }
            curReportOutput = GsonUtils.toBean(decryptResult, ReportEntity.class);
            if (curReportOutput == null) {
                return new ReportEntity(ReportConstants.FAIL, "Gson解析失败!!!");
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, "网络请求超时, " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, "IO流异常, " + e.getMessage());
        }

        // Non-null here, because every null case returned earlier.
        return curReportOutput;
    }

}
