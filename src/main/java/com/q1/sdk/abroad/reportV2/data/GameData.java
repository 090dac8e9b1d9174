/*
 * Holds a snapshot of one player's server and role details, built from an EventParams through a
 * nested builder. event2GameData copies only the event values that look set, and build copies all
 * nine builder fields onto a new GameData. Because the builder's strings start as null, a string
 * the event left empty ends up null in the result, not the empty default declared on GameData.
 */
package com.q1.sdk.abroad.reportV2.data;

import android.text.TextUtils;

import com.q1.sdk.abroad.report.entity.EventParams;

public class GameData {
	/**
	 * Numbers are copied only when above zero and strings only when non-empty. For example, a
	 * serverId of 0 or -3 leaves serverId at 0, and an empty or null roleName leaves roleName
	 * null.
	 */
	public static GameData event2GameData(EventParams eventParams) {
		GameDataBuilder gameDataBuilder = GameDataBuilder.aGameData();
		if (eventParams.getServerId() > 0) {
			gameDataBuilder.serverId(eventParams.getServerId());
		}

		if (!TextUtils.isEmpty(eventParams.getServerName())) {
			gameDataBuilder.serverName(eventParams.getServerName());
		}

		if (!TextUtils.isEmpty(eventParams.getRoleId())) {
			gameDataBuilder.roleId(eventParams.getRoleId());
		}

		if (!TextUtils.isEmpty(eventParams.getRoleName())) {
			gameDataBuilder.roleName(eventParams.getRoleName());
		}

		if (eventParams.getRoleLevel() > 0) {
			gameDataBuilder.roleLevel(eventParams.getRoleLevel());
		}

		if (eventParams.getVipLevel() > 0) {
			gameDataBuilder.vipLevel(eventParams.getVipLevel());
		}

		if (eventParams.getTotalRevenue() > 0) {
			gameDataBuilder.totalRevenue(eventParams.getTotalRevenue());
		}

		if (!TextUtils.isEmpty(eventParams.getGameUserId())) {
			gameDataBuilder.gameUserId(eventParams.getGameUserId());
		}

		if (!TextUtils.isEmpty(eventParams.getLoginId())) {
			gameDataBuilder.loginId(eventParams.getLoginId());
		}

		return gameDataBuilder.build();
	}

	private int serverId;
	/**
	 * build overwrites these empty defaults with the builder's values, which are null for any
	 * string that was never set.
	 */
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private int roleLevel;
	private int vipLevel;
	private int totalRevenue;
	private String gameUserId = "";
	private String loginId = "";

	public String getGameUserId() {
		return gameUserId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public int getTotalRevenue() {
		return totalRevenue;
	}

	public int getVipLevel() {
		return vipLevel;
	}


	/**
	 * Mutable and reused across setters; build may be called more than once, and each call returns
	 * a new GameData holding the current values.
	 */
	public static final class GameDataBuilder {
		private int serverId;
		private String serverName;
		private String roleId;
		private String roleName;
		private int roleLevel;
		private int vipLevel;
		private int totalRevenue;
		private String gameUserId;
		private String loginId;

		private GameDataBuilder() {
		}

		public static GameDataBuilder aGameData() {
			return new GameDataBuilder();
		}

		/**
		 * All nine fields are assigned unconditionally, so a field never set on the builder
		 * becomes 0 or null here.
		 */
		public GameData build() {
			GameData gameData = new GameData();
			gameData.loginId = this.loginId;
			gameData.totalRevenue = this.totalRevenue;
			gameData.serverName = this.serverName;
			gameData.roleId = this.roleId;
			gameData.roleLevel = this.roleLevel;
			gameData.gameUserId = this.gameUserId;
			gameData.roleName = this.roleName;
			gameData.vipLevel = this.vipLevel;
			gameData.serverId = this.serverId;
			return gameData;
		}

		public GameDataBuilder gameUserId(String gameUserId) {
			this.gameUserId = gameUserId;
			return this;
		}

		public GameDataBuilder loginId(String loginId) {
			this.loginId = loginId;
			return this;
		}

		public GameDataBuilder roleId(String roleId) {
			this.roleId = roleId;
			return this;
		}

		public GameDataBuilder roleLevel(int roleLevel) {
			this.roleLevel = roleLevel;
			return this;
		}

		public GameDataBuilder roleName(String roleName) {
			this.roleName = roleName;
			return this;
		}

		public GameDataBuilder serverId(int serverId) {
			this.serverId = serverId;
			return this;
		}

		public GameDataBuilder serverName(String serverName) {
			this.serverName = serverName;
			return this;
		}

		public GameDataBuilder totalRevenue(int totalRevenue) {
			this.totalRevenue = totalRevenue;
			return this;
		}

		public GameDataBuilder vipLevel(int vipLevel) {
			this.vipLevel = vipLevel;
			return this;
		}
	}
}
