package com.baidu.platformsdk;

/** What the game gives PlatformSdk.init: app id and key, client info, domain and orientation. */
public class PlatformConfig {
    public enum Domain { DEBUG, RELEASE }

    public int appId;
    public String appKey;
    public String clientInfo;
    public Domain domain = Domain.RELEASE;
    private int orientation;

    /** 1 portrait, 0 landscape. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
