/*
 * Supplies per-event properties for the analytics instance that carries SDK-side reports, tagged
 * THINKING_SDK. Like the game strategy, its getDynamicProperties feeds the base class's dynamic
 * super-property tracker. It sends app and package identity, SDK version, uuid and local time, and
 * passes role id, name and level through without conversion.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.content.Context;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThinkingSDKStrategy extends ThinkingStrategy {
    public ThinkingSDKStrategy(Context context, InitConfig config) {
        super(context, config);
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_SDK;
    }

    /**
     * sdk动态参数
     */
    private JSONObject getSdkDynamicProperties() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", MetaUtils.appId());
        params.put("pid", MetaUtils.pid());
        params.put("packageName", Q1Sdk.sharedInstance().getContext().getPackageName());
        params.put("sdkVer", Q1Utils.getVersion());
        params.put("area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
        params.put("uuid", Q1Utils.uuid());
        // Read each time the map is built, so the value reflects when the tracker asks for
        // properties, not when the strategy was created.
        params.put("localTime", TimeUtils.currentTime());

        // 游戏侧roleId
        params.put("roleId", GameDataManager.getInstance().getRoleId());

        // 游戏侧roleName
        params.put("roleName", GameDataManager.getInstance().getRoleName());

        // 游戏侧roleLevel
        params.put("roleLevel", GameDataManager.getInstance().getRoleLevel());

        return new JSONObject(params);
    }

    @Override
    public JSONObject getDynamicProperties() {
        return getSdkDynamicProperties();
    }
}
