// Stand-in for the Awin SDK AdReportData.
package com.awin.sdk.bean;

public class AdReportData {
    public String action_type;
    public String ad_data;
    public String ad_id;
    public String ad_place;
    public String ad_platform;
    public String ad_type;
    public int ad_time;
    public int status;
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
