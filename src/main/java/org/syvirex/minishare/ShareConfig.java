package org.syvirex.minishare;

/** The WeChat app id and secret of the game's channel. */
public final class ShareConfig {
    public static String APPID_WECHAT = "YOUR_WECHAT_APP_ID";
    public static String APPID_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** The channel's api id that the ids above belong to. */
    public static int apiId;

    public static void setAppidWechat(int channelApiId) {
        apiId = channelApiId;
    }
}
