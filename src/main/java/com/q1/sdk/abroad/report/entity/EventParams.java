/*
 * Carries one event's data from the caller to the reporters. It is built once through the nested
 * Builder, whose values the private constructor copies field by field. After that, only action,
 * extra and extras can change, through their setters. The server, user, role, revenue and login
 * fields are read-only from outside.
 */
package com.q1.sdk.abroad.report.entity;

import java.util.Map;

/**
 * One SDK or game event: its action, the "k=v;k=v;" extra string, extra values, and the role and
 * payment it belongs to. Mutable: Reporter sets the action on the caller's object.
 */
public class EventParams {
    private String action;
    /**
     * The raw "k=v;k=v;" text. ReportUtils.decomposeExtra turns it into a map, keeping any entry
     * without '=' under "msg".
     */
    private String extra;
    /**
     * Holds the caller's map itself, not a copy, so later changes to that map show up here.
     */
    private Map<String, Object> extras;
    /**
     * The int fields read 0 and the String fields read null when the Builder never set them.
     */
    private int serverId;
    private String serverName;
    private String userId;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private int totalRevenue;
    private String gameUserId;
    private String loginId;
    private String amount;
    private String orderNo;
    private String payCurrencyType;

    /**
     * Private, so instances come only from Builder.build. Every builder field is copied, including
     * amount, orderNo and payCurrencyType.
     */
    private EventParams(Builder builder) {
        action = builder.action;
        extra = builder.extra;
        extras = builder.extras;
        serverId = builder.serverId;
        serverName = builder.serverName;
        userId = builder.userId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        vipLevel = builder.vipLevel;
        totalRevenue = builder.totalRevenue;
        gameUserId = builder.gameUserId;
        loginId = builder.loginId;
        amount = builder.amount;
        orderNo = builder.orderNo;
        payCurrencyType = builder.payCurrencyType;
    }

    public String getAction() {
        return action;
    }

    /**
     * Changes this shared instance, so every holder of the object sees the new action.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * Each setter returns the builder for chaining, and a field set twice keeps the last value.
     * build can be called repeatedly: each call makes a new EventParams from the current values,
     * and all of them share the same extras map.
     */
    public static final class Builder {
        private String action;
        private String extra;
        private Map<String, Object> extras;
        private int serverId;
        private String serverName;
        private String userId;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private int vipLevel;
        private int totalRevenue;
        private String gameUserId;
        private String loginId;
        private String amount;
        private String orderNo;
        private String payCurrencyType;

        public Builder action(String val) {
            action = val;
            return this;
        }

        public Builder extra(String val) {
            extra = val;
            return this;
        }

        /**
         * Kept by reference and passed unchanged to every object this builder builds.
         */
        public Builder extras(Map<String, Object> val) {
            extras = val;
            return this;
        }

        public Builder serverId(int val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder roleLevel(int val) {
            roleLevel = val;
            return this;
        }

        public Builder vipLevel(int val) {
            vipLevel = val;
            return this;
        }

        public Builder totalRevenue(int val) {
            totalRevenue = val;
            return this;
        }

        public Builder gameUserId(String val) {
            gameUserId = val;
            return this;
        }

        public Builder loginId(String val) {
            loginId = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder orderNo(String val) {
            orderNo = val;
            return this;
        }

        public Builder payCurrencyType(String val) {
            payCurrencyType = val;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
