/*
 * Holds the SDK configuration entity and the extension key/value pairs parsed from its extKeys
 * JSON string. init stores the entity, parses the string into an in-memory map, and writes the raw
 * string and each valid pair to SpUtils storage. It then writes "0" under "GooglePlayBtn" when the
 * parsed list has no item with that key. Both getExtKeys overloads read only the in-memory map, so
 * they return null or the default until init has run with a non-empty extKeys string.
 */
package com.q1.sdk.abroad.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.repository.base.AbsRepository;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 配置信息持有类
 */
public class ConfigRepository extends AbsRepository<ConfigEntity> {

    private HashMap<String, String> extKeyMaps = new HashMap<>();
    private ConfigEntity configInfo;

    public ConfigEntity getConfigInfo() {
        return this.configInfo;
    }

    /**
     * 获取指定 key 的扩展字段
     */
    public String getExtKeys(@NonNull String key) {
        if (this.extKeyMaps != null) {
            return this.extKeyMaps.get(key);
        } else {
            LogUtils.w("SDK配置信息", "获取扩展字段失败, key = " + key);
            return null;
        }
    }

    /**
     * 获取指定 key 的扩展字段
     */
    public String getExtKeys(@NonNull String key, @NonNull String defaultValue) {
        // Returns the default both when the key is absent and when its value is empty. Since
        // saveMemory never stores empty values, for example getExtKeys("missing", "1") yields "1".
        return this.extKeyMaps != null && !TextUtils.isEmpty(this.extKeyMaps.get(key)) ? this.extKeyMaps.get(key) : defaultValue;
    }

    public void setConfigInfo(ConfigEntity configInfo) {
        this.configInfo = configInfo;
    }

    @Override
    public void init(ConfigEntity value) {
        // The base class receives the value before the null check, so it also sees a null entity.
        super.init(value);
        if (value == null) {
            LogUtils.w("SDK配置信息", "初始化异常，configEntity == null.");
            return;
        }
        this.configInfo = value;
        String extString = value.getResult().getExtKeys();
        if (TextUtils.isEmpty(extString)) {
            LogUtils.w("SDK配置信息", "扩展字段初始化异常，extKeys == null.");
            return;
        }
        // The steps run in this order: fill the map and per-key storage, then store the whole
        // string under "extKeys", then apply the GooglePlayBtn default. cleanSp parses the same
        // string a second time.
        saveMemory(extString);
        savePersistence("extKeys", extString);
        cleanSp(extString);
    }

    private void saveMemory(@NonNull String extString) {
        ConfigEntity.resultBean.extConfigBean extConfigBean = GsonUtils.toBean(extString, ConfigEntity.resultBean.extConfigBean.class);
        List<ConfigEntity.resultBean.extConfigBean.itemBean> itemBeans = extConfigBean.getExtConfig();
        for (ConfigEntity.resultBean.extConfigBean.itemBean itemBean : itemBeans) {
            // An item with an empty key or value is logged and skipped, so it is neither kept in
            // memory nor persisted.
            if (TextUtils.isEmpty(itemBean.getKey()) || TextUtils.isEmpty(itemBean.getValue())) {
                LogUtils.w("SDK配置信息", "添加扩展字段错误, ext = " + GsonUtils.toJson(itemBean));
            } else {
                // A duplicate key overwrites the earlier entry, both in the map and in storage, so
                // the last item wins.
                this.extKeyMaps.put(itemBean.getKey(), itemBean.getValue());
                savePersistence(itemBean.getKey(), itemBean.getValue());
            }
        }
    }

    @Deprecated
    private void savePersistence(@NonNull String key, @NonNull String value) {
        SpUtils.putString(key, value);
    }

    private void cleanSp(String extString) {
        ConfigEntity.resultBean.extConfigBean extConfigBean = GsonUtils.toBean(extString, ConfigEntity.resultBean.extConfigBean.class);
        List<ConfigEntity.resultBean.extConfigBean.itemBean> itemBeans = extConfigBean.getExtConfig();
        for (ConfigEntity.resultBean.extConfigBean.itemBean itemBean : itemBeans) {
            // Any item keyed "GooglePlayBtn" ends the method, even one that saveMemory skipped for
            // an empty value, and the stored value is left untouched.
            if (TextUtils.equals(itemBean.getKey(), "GooglePlayBtn")) {
                return;
            }
        }
        // This is reached only when no item carries the key, which forces the stored flag to "0".
        SpUtils.putString("GooglePlayBtn", "0");
    }

}
