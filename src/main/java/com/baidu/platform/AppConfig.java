package com.baidu.platform;

import com.baidu.gamesdk.BDGameSDKSetting;

/** The game's settings as the platform layer keeps them. */
public final class AppConfig {
    public String appId;
    public String appKey;
    /** 1 for a landscape game, 0 for portrait. */
    public int loginType;
    public boolean enableAds;
    public final Setting setting = new Setting();

    public static final class Setting {
        /** BDGameSDKSetting.SDKMode's ordinal. */
        public int mode;
    }

    public AppConfig(BDGameSDKSetting gameSetting) {
        appId = String.valueOf(gameSetting.getAppID());
        appKey = gameSetting.getAppKey();
        loginType = gameSetting.getOrientation() == BDGameSDKSetting.Orientation.PORTRAIT ? 0 : 1;
        setting.mode = gameSetting.getMode() == null ? 0 : gameSetting.getMode().ordinal();
    }
}
