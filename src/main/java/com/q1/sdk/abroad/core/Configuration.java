/*
 * Holds the app's identity values: app id, key, pid, radid, rsid and a uuid. Factory reads them
 * from MetaUtils and Q1Utils into a new instance, and the getters return only what was captured
 * then.
 */
package com.q1.sdk.abroad.core;

import android.content.Context;

import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class Configuration {

    private int mPid;
    private String mUuid = "";
    private String mAppId = "";
    private String mAppKey = "";
    private String mRadid = "";
    private String mRsid = "";

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getImei() {
        return "";
    }

    public String getImeiMd5() {
        return "";
    }

    public int getPid() {
        return mPid;
    }

    public String getRadid() {
        return mRadid;
    }

    public String getRsid() {
        return mRsid;
    }

    public String getUuid() {
        return mUuid;
    }

    public void init(Context application) {
    }

    /**
     * factory() is package-private, so only code in the core package can build a filled
     * Configuration. A plain new Configuration keeps its empty strings and pid 0.
     */
    public static class Factory {
        Configuration factory() {
            Configuration conf = new Configuration();
            conf.mAppId = MetaUtils.appId();
            conf.mUuid = Q1Utils.uuid();
            conf.mAppKey = MetaUtils.appKey();
            conf.mPid = MetaUtils.pid();
            conf.mRadid = MetaUtils.radid();
            conf.mRsid = MetaUtils.rsid();
            return conf;
        }
    }
}
