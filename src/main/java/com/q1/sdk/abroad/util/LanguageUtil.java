/*
 * Looks up a string resource in a chosen locale, whatever the current one is. getStringByLocale
 * fetches this app's Resources through the PackageManager, switches their configuration to the
 * requested language and country, then reads the resource ID. A missing package or a missing ID
 * yields ERROR_LABEL instead of an exception. getStringToZN does the same for zh-CN using the
 * SDK's shared context.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.Locale;

public class LanguageUtil
{
    public static final String TAG = "LanguageUtil";

    /***
     * 定义一个异常标示字符串常量
     */
    public static final String ERROR_LABEL = "";

    private static final String DEFAULT_LANGUAGE = "zh";
    private static final String DEFAULT_COUNTRY = "CN";


    /**
     * Returns null instead of throwing when the package is not found, and getStringByLocale maps
     * that to ERROR_LABEL.
     */
    private static Resources getApplicationResource(PackageManager pckManager, String packageName,
            Locale locale) {
        // 初值为null，用于标示当无法获取到到应用包名对应的资源时返回的值
        Resources resources = null;
        try {
            // 获取包名为packageName的应用的资源
            resources = pckManager.getResourcesForApplication(packageName);
            // updateConfiguration changes the locale on the returned Resources object, so the
            // later getString call reads the requested language.
            updateResource(resources, locale);

        } catch (PackageManager.NameNotFoundException unused) {
        }
        // 返回初始化的resources
        return resources;
    }

    private static void updateResource(Resources resources, Locale locale) {
        // 获取该资源的配置
        Configuration config = resources.getConfiguration();
        // 设置期望的语言
        config.locale = locale;
        // 更新期望的语言到资源
        resources.updateConfiguration(config, null);
    }


    /**
     * 根据字符串资源ID获取指定语言的字符串<br>
     * 该方法：<br>
     * 1.获取当前应用的资源，并将其语言设置为指定的语言<br>
     * 2.根据字符串标示获取字符串
     *
     * @param context    上下文
     * @param resourceID 字符串资源的ID
     * @param language   需要获取的语言
     * @param country    所在的国家
     * @return 调用指定语言字符串说明资源的内容
     */
    public static String getStringByLocale(Context context,
            int resourceID, String language, String country) {
        // 获取到应用包名
        String packageName = context.getPackageName();

        // 获取PackageManager，用于获取包管理器中内容
        PackageManager pckManager = context.getApplicationContext().getPackageManager();
        // 获取包名为packageName的应用的资源
        Resources resources = getApplicationResource(pckManager, packageName, new Locale(language, country));
        // 如果resources为null，则返回ERROR_LABEL这个常值串
        if (resources == null) {
            return ERROR_LABEL;
        }
        try {
            // 获取resource_id资源ID对应的字符串，并返回。
            return resources.getString(resourceID);

        } catch (Exception unused) {
            // 当传入的字符串资源ID Resourec不存在时保护性地返回ERROR_LABEL这个常值串
            return ERROR_LABEL;
        }
    }

    /**
     * 获取简体中文字符串
     */
    public static String getStringToZN(int resId) {
        // The context comes from the Q1Sdk singleton; a null context there fails at
        // getPackageName.
        return getStringByLocale(Q1Sdk.sharedInstance().getContext(), resId, DEFAULT_LANGUAGE, DEFAULT_COUNTRY);
    }

}
