package com.baidu.gamesdk;

/** The game's settings for the SDK: its app id and key, server domain, orientation and mode. */
public class BDGameSDKSetting {
    public enum Domain { DEBUG, RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    /** ONLINE needs the SDK's server for everything; WEAK_LINE lets the game run without it. */
    public enum SDKMode { ONLINE, WEAK_LINE }

    private int appID;
    private String appKey;
    private Domain domain;
    private Orientation orientation;
    private SDKMode mode = SDKMode.ONLINE;

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public SDKMode getMode() {
        return mode;
    }

    public void setMode(SDKMode mode) {
        this.mode = mode;
    }
}
