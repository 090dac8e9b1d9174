// Stand-in for the Awin SDK GameReportData.
package com.awin.sdk.bean;

public class GameReportData {
    public String ext;
    public String nickName;
    public String reportType;
    public String roleId;
    public String serverId;
    public int level;
    public long regTime;
    public long time;
}
