// Stand-in for Adjust's (v4) AdjustAttribution: the attribution fields the SDK reads.
package com.adjust.sdk;

/**
 * Unlike Adjust's class, this has no cost type, amount or currency fields.
 */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
    public String fbInstallReferrer;

    @Override
    public String toString() {
        return "trackerToken:" + trackerToken + " trackerName:" + trackerName + " network:" + network
                + " campaign:" + campaign + " adgroup:" + adgroup + " creative:" + creative
                + " clickLabel:" + clickLabel + " adid:" + adid + " fbInstallReferrer:" + fbInstallReferrer;
    }
}
