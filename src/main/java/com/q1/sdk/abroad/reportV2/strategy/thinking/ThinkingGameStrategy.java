/*
 * Supplies the per-event properties for the analytics instance that carries game-side reports. The
 * base class registers a dynamic super-property tracker that calls getDynamicProperties. Each call
 * builds a fresh map from the current values in GameDataManager and MetaUtils and wraps it as a
 * JSONObject. The tracker then adds its own shared keys to that object before it is returned.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds the base analytics wrapper to the THINKING_GAME target, which also makes the base class
 * tag its report log lines with "game".
 */
public class ThinkingGameStrategy extends ThinkingStrategy {
    public ThinkingGameStrategy(Context context, InitConfig config) {
        super(context, config);
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_GAME;
    }

    // 游戏动态参数
    private JSONObject getGameDynamicProperties() {
        // Keys here use snake_case, unlike the camelCase keys the SDK strategy sends for the same
        // role data.
        Map<String, Object> params = new HashMap<>();

        // 游戏号
        String gameUserId = GameDataManager.getInstance().getGameUserId();
        // An empty or non-numeric id is sent as 0. This is parsed as long, like role_id.
        long gameUserIdValue;
        try {
            gameUserIdValue = Long.parseLong(TextUtils.isEmpty(gameUserId) ? "0" : gameUserId);
        } catch (NumberFormatException e) {
            gameUserIdValue = 0L;
        }
        params.put("game_user_id", gameUserIdValue);

        // 游戏内角色id
        String roleId = GameDataManager.getInstance().getRoleId();
        // An empty role id is sent as 0, and any other id is parsed to a long like game_user_id,
        // so "1024" becomes 1024L.
        params.put("role_id", Long.parseLong(TextUtils.isEmpty(roleId) ? "0" : roleId));

        // 游戏内角色名称
        params.put("role_name", GameDataManager.getInstance().getRoleName());

        // 游戏内角色等级
        params.put("role_level", GameDataManager.getInstance().getRoleLevel());

        // 游戏内所在区号id
        params.put("server_id", GameDataManager.getInstance().getServerId());

        // 角色VIP等级
        params.put("role_vip_level", GameDataManager.getInstance().getVipLevel());

        params.put("radid", MetaUtils.radid());

        params.put("rsid", MetaUtils.rsid());

        // A new object is returned on every call because the base tracker writes gaid and
        // calibrateTime into whatever this returns.
        return new JSONObject(params);
    }

    @Override
    public JSONObject getDynamicProperties() {
        return getGameDynamicProperties();
    }
}
