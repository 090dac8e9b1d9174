/*
 * Keeps one process-wide copy of the current role and server details, which other report code
 * reads when filling event properties. saveIfNeed replaces the stored values from an event whose
 * action is in the save list, cleanIfNeed resets them for an action in the clean list, and the
 * setters adjust single fields in between. The role-login flag is changed only by setRoleLogin and
 * clearRoleData.
 */
package com.q1.sdk.abroad.reportV2.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.Arrays;

public class GameDataManager {
	private static final String TAG = "GameDataManager.";

	/**
	 * The holder class is initialized on the first getInstance call, which creates the single
	 * instance lazily under the JVM's class-initialization guarantee.
	 */
	private static class GameDataManagerHolder {
		private static final GameDataManager INSTANCE = new GameDataManager();
	}

	public static GameDataManager getInstance() {
		return GameDataManagerHolder.INSTANCE;
	}

	private final String[] SAVE_FILTER_TYPE = {
			"selectServer",
			"login",
			"create",
			"upgrade"
	};

	private final String[] CLEAN_FILTER_TYPE = {
			"sdkLogout",
			"logout"
	};

	private int serverId;
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private int roleLevel;
	private int vipLevel;
	private String gameUserId = "";
	private boolean mIsRoleLogin;

	/**
	 * Matching is exact and case-sensitive through equals, so "logout" clears but "Logout" does
	 * not; an empty or null action never matches.
	 */
	private boolean needCleanRoleInfo(@NonNull String action) {
		if (TextUtils.isEmpty(action)) {
			return false;
		}
		return Arrays.asList(CLEAN_FILTER_TYPE).contains(action);
	}

	private boolean needSaveRoleInfo(@NonNull String action) {
		if (TextUtils.isEmpty(action)) {
			return false;
		}
		return Arrays.asList(SAVE_FILTER_TYPE).contains(action);
	}

	public void cleanIfNeed(@NonNull EventParams eventParams) {
		if (needCleanRoleInfo(eventParams.getAction())) {
			clearRoleData();
		}
	}

	public void clearRoleData() {
		this.roleId = "";
		this.serverId = 0;
		this.serverName = "";
		this.roleName = "";
		this.roleLevel = 0;
		this.vipLevel = 0;
		this.gameUserId = "";
		this.mIsRoleLogin = false;
	}

	public String getGameUserId() {
		return this.gameUserId;
	}

	public String getRoleId() {
		return this.roleId;
	}

	public int getRoleLevel() {
		return this.roleLevel;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public int getServerId() {
		return this.serverId;
	}

	public String getServerName() {
		return this.serverName;
	}

	public int getVipLevel() {
		return this.vipLevel;
	}

	public boolean isRoleLogin() {
		return mIsRoleLogin;
	}

	public void save(@NonNull GameData gameData) {
		if (gameData == null) {
			LogUtils.e(TAG + "save() GameData is null");
			return;
		}
		// Every field is overwritten, not merged: an upgrade event without a server id resets
		// serverId to 0, and strings the event left empty become null. totalRevenue and loginId
		// are not stored.
		this.roleId = gameData.getRoleId();
		this.serverId = gameData.getServerId();
		this.serverName = gameData.getServerName();
		this.roleName = gameData.getRoleName();
		this.roleLevel = gameData.getRoleLevel();
		this.vipLevel = gameData.getVipLevel();
		this.gameUserId = gameData.getGameUserId();
	}

	public void saveIfNeed(@NonNull EventParams eventParams) {
		if (needSaveRoleInfo(eventParams.getAction())) {
			save(GameData.event2GameData(eventParams));
		}
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleLogin(boolean isRoleLogin) {
		mIsRoleLogin = isRoleLogin;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
}
