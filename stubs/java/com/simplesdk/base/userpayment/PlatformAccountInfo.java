// Stand-in for the simplesdk PlatformAccountInfo.
package com.simplesdk.base.userpayment;

public class PlatformAccountInfo {
    private final String platform;
    private final String uniqeId;
    private final boolean hasLinked;

    public PlatformAccountInfo(String platform, String uniqeId, boolean hasLinked) {
        this.platform = platform;
        this.uniqeId = uniqeId;
        this.hasLinked = hasLinked;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUniqeId() {
        return uniqeId;
    }

    public boolean isHasLinked() {
        return hasLinked;
    }
}
