/*
 * A lazily created singleton that resolves common property keys to strings drawn from the user,
 * app-info and device services. getData first checks a cache map, then computes the value through
 * getValueForKey. A non-empty result is cached unless its key is in the refresh set, so user,
 * role, token, ad id, uuid, environment and network values are recomputed on every call while the
 * rest are computed once. Unknown keys and empty results yield "" and are never cached.
 */
package com.q1.sdk.abroad.service;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 公共数据属性定义类
 */
public class Properties {
    private static Properties sInstance;

    private HashSet<String> mNeedFreshProperties;
    private HashMap<String, String> mProperties;
    /**
     * The instance is created on the first call and shared by every later call.
     */
    public static Properties getInstance() {
        if (sInstance == null) {
            synchronized (Properties.class) {
                if (sInstance == null) {
                    sInstance = new Properties();
                }
            }
        }
        return sInstance;
    }

    private HashMap<String , String> getProperties() {
        if (mProperties == null) {
            mProperties = new HashMap<>();
        }
        return mProperties;
    }

    private String getValueForKey(String key) {
        // Keys must match exactly and are case-sensitive; for example, "installtime" is lowercase
        // while "appUpdateDate" is camel case. A null key throws NullPointerException here,
        // because a Java switch on a null String does so.
        switch (key) {
            case "userid":
                return ServiceUtils.user().userId();
            case "actorid":
                return ServiceUtils.user().actorId();
            case "serverid":
                // Appending "" turns the int into text such as "0", so numeric keys never produce
                // an empty result.
                return ServiceUtils.user().serverId() + "";
            case "actorlevel":
                return ServiceUtils.user().actorLevel() + "";
            case "actorname":
                return ServiceUtils.user().actorName() + "";
            case "token":
                return ServiceUtils.user().token();
            case "android_adid":
                return ServiceUtils.appInfo().android_adid();
            case "uuid":
                return ServiceUtils.appInfo().uuid();
            case "rsid":
                return ServiceUtils.appInfo().rsid();
            case "startNum":
                // "startNum" and "pid" are not in the refresh set, so their first value stays
                // cached for the life of the singleton.
                return ServiceUtils.appInfo().startNum() + "";
            case "netconnName":
                return ServiceUtils.appInfo().netconnName();
            case "environment":
                return ServiceUtils.appInfo().environment() + "";
            case "appid":
                return ServiceUtils.appInfo().appid();
            case "appName":
                return ServiceUtils.appInfo().appName();
            case "appVersion":
                return ServiceUtils.appInfo().appVersion();
            case "packageName":
                return ServiceUtils.appInfo().packageName();
            case "pid":
                return ServiceUtils.appInfo().pid() + "";
            case "systemName":
                return ServiceUtils.appInfo().systemName();
            case "systemVersion":
                return ServiceUtils.appInfo().systemVersion();
            case "SDKVersion":
                return ServiceUtils.appInfo().SDKVersion();
            case "userPhoneName":
                return ServiceUtils.appInfo().userPhoneName();
            case "radid":
                return ServiceUtils.appInfo().radid();
            case "deviceModel":
                return ServiceUtils.appInfo().deviceModel();
            case "screenOrientation":
                return ServiceUtils.device().screenOrientation();
            case "screenResolution":
                return ServiceUtils.device().screenResolution();
            case "isSimulator":
                return ServiceUtils.device().isSimulator();
            case "installtime":
                return ServiceUtils.device().installTime();
            case "appUpdateDate":
                return ServiceUtils.device().appUpdateDate();
            // Any unlisted key resolves to "", which getData neither caches nor distinguishes from
            // an empty service value.
            default:
                return "";
        }
    }

    private boolean isNeedFresh(String key) {
        // The refresh set is built on first use. Adding a key here stops it from being cached by
        // getData.
        if (mNeedFreshProperties == null) {
            mNeedFreshProperties = new HashSet<>();
            mNeedFreshProperties.add("userid");
            mNeedFreshProperties.add("actorid");
            mNeedFreshProperties.add("serverid");
            mNeedFreshProperties.add("actorlevel");
            mNeedFreshProperties.add("actorname");
            mNeedFreshProperties.add("token");
            mNeedFreshProperties.add("android_adid");
            mNeedFreshProperties.add("uuid");
            mNeedFreshProperties.add("environment");
            mNeedFreshProperties.add("netconnName");
        }
        return mNeedFreshProperties.contains(key);
    }

    public String getData(String key) {
        String value = getProperties().get(key);
        // Only non-empty values are ever stored, so a cache hit is always non-empty.
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            value = getValueForKey(key);
            if (!TextUtils.isEmpty(value)) {
                // Example: the first getData("appName") computes the name and stores it, and later
                // calls return the stored copy. getData("token") calls the user service every
                // time.
                if (!isNeedFresh(key)) {
                    getProperties().put(key, value);
                }
                return value;
            }
        }
        // An empty computed value is not cached, so the next call tries the service again.
        return "";
    }
}
