/*
 * Record of one third-party ad event report: token, advertiser id, ad type, platform, time,
 * action, status, placement and JSON data. Instances come from the nested Builder, which fills a
 * single ThirdAdReport that its build() logs and returns, or from the default public constructor
 * plus setters. Every string starts as an empty string, ad_time as -1 and status as 0, so unset
 * fields are non-null unless a caller passes null.
 */
package com.q1.sdk.abroad.entity;

import com.q1.sdk.abroad.util.LogUtils;

public class ThirdAdReport {
    private String token = "";  //令牌
    private String ad_id = "";    // 广告主ID
    private String ad_type = "";    //广告类型
    private String ad_platform = "";    //广告平台
    /**
     * Starts at -1 rather than 0, so an unset time can be told apart from a time of 0.
     */
    private int ad_time = -1;   //广告转化时间
    private String action_type = "";    //点击查看（click）、展示（imp）、激活转化(install)
    /**
     * The only field without an initializer, so it starts at 0.
     */
    private int status; //服务端可用状态
    private String ad_place = "";   //广告位
    /**
     * Kept as the raw string; nothing here parses it or checks that it is valid JSON.
     */
    private String ad_data = "";    //广告数据 json字符串

    public String getAction_type() {
        return action_type;
    }

    public String getAd_data() {
        return ad_data;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_place() {
        return ad_place;
    }

    public String getAd_platform() {
        return ad_platform;
    }

    public int getAd_time() {
        return ad_time;
    }

    public String getAd_type() {
        return ad_type;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setAd_data(String ad_data) {
        this.ad_data = ad_data;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_place(String ad_place) {
        this.ad_place = ad_place;
    }

    public void setAd_platform(String ad_platform) {
        this.ad_platform = ad_platform;
    }

    public void setAd_time(int ad_time) {
        this.ad_time = ad_time;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ThirdAdReport{" +
                "token='" + token + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_platform='" + ad_platform + '\'' +
                ", ad_time=" + ad_time +
                ", action_type='" + action_type + '\'' +
                ", status=" + status +
                ", ad_place='" + ad_place + '\'' +
                ", ad_data='" + ad_data + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Each builder owns one report, and build returns that same object on every call, so
         * builder calls after build still modify the returned report.
         */
        ThirdAdReport mThirdAdReport = new ThirdAdReport();

        public Builder action_type(String value) {
            mThirdAdReport.action_type = value;
            return this;
        }

        public Builder ad_data(String value) {
            mThirdAdReport.ad_data = value;
            return this;
        }

        public Builder ad_id(String value) {
            mThirdAdReport.ad_id = value;
            return this;
        }

        public Builder ad_place(String value) {
            mThirdAdReport.ad_place = value;
            return this;
        }

        public Builder ad_platform(String value) {
            mThirdAdReport.ad_platform = value;
            return this;
        }

        public Builder ad_time(int value) {
            mThirdAdReport.ad_time = value;
            return this;
        }

        public Builder ad_type(String value) {
            mThirdAdReport.ad_type = value;
            return this;
        }

        /**
         * Logs the report and returns it without checking any field, so a report with an empty
         * token or ad_id is still returned.
         */
        public ThirdAdReport build() {
            LogUtils.d(mThirdAdReport);
            return mThirdAdReport;
        }

        public Builder status(int value) {
            mThirdAdReport.status = value;
            return this;
        }

        public Builder token(String value) {
            mThirdAdReport.token = value;
            return this;
        }
    }
}
