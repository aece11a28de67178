package com.baidu.platformsdk;

/** The game as the SDK knows it after init: ids, package, and whether pay verifies first. */
public class AppInfo {
    public String appId;
    public String packageName;
    public int versionCode;
    public boolean enabled;
}
