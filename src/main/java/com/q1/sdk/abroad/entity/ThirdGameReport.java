/*
 * Holds one game event report (type, time, registration time, nickname, server, role, level and
 * extra text) as a mutable bean that is filled through its setters or through the nested Builder,
 * and printed by toString. String fields start as empty strings and numeric fields as 0, so
 * anything never set shows up as "" or 0 rather than null.
 */
package com.q1.sdk.abroad.entity;

import com.q1.sdk.abroad.util.LogUtils;

public class ThirdGameReport {

    private String reportType = "";
    private long time;
    private long regTime;
    private String nickName = "";
    private String serverId = "";
    private String roleId = "";
    private int level;
    private String ext = "";

    public String getExt() {
        return ext;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public long getRegTime() {
        return regTime;
    }

    public String getReportType() {
        return reportType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public long getTime() {
        return time;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLevel(int leval) {
        this.level = leval;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setReportType(String type) {
        this.reportType = type;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Quotes string fields and leaves numbers bare; a report built with only level(5), for
        // example, prints reportType='', time=0, regTime=0, nickName='', serverId='', roleId='',
        // level=5, ext=''.
        return "ThirdGameReport{" +
                "reportType='" + reportType + '\'' +
                ", time=" + time +
                ", regTime=" + regTime +
                ", nickName='" + nickName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", level=" + level +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * Writes straight into the fields of a single ThirdGameReport created along with the builder,
     * so repeating a call overwrites that field and unset fields keep the defaults declared above.
     */
    public static class Builder
    {
        ThirdGameReport mThirdGameReport = new ThirdGameReport();
        /**
         * Passes the report to LogUtils.d and returns the same instance every time, so calling
         * build twice yields one shared object, and later builder calls keep changing a report
         * that was already returned.
         */
        public ThirdGameReport build()
        {
            LogUtils.d(mThirdGameReport);
            return mThirdGameReport;
        }
        public Builder ext(String ext)
        {
            mThirdGameReport.ext = ext;
            return this;
        }
        public Builder level(int level)
        {
            mThirdGameReport.level = level;
            return this;
        }
        public Builder nickName(String nickName)
        {
            mThirdGameReport.nickName =nickName;
            return this;
        }
        public Builder regTime(long regTime)
        {
            mThirdGameReport.regTime =regTime;
            return this;
        }
        public Builder reportType(String type)
        {
            mThirdGameReport.reportType =type;
            return this;
        }
        public Builder roleId(String roleId)
        {
            mThirdGameReport.roleId =roleId;
            return this;
        }
        public Builder serverId(String serverId)
        {
            mThirdGameReport.serverId = serverId;
            return this;
        }
        public Builder time(long time)
        {
            mThirdGameReport.time =time;
            return this;
        }
    }
}
