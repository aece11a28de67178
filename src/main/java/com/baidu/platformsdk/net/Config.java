package com.baidu.platformsdk.net;

/**
 * Where the SDK's server is: its base URL is the setting SERVER_PROPERTY (a system property), and
 * each request names its path below it.
 */
public final class Config {
    public static final String SERVER_PROPERTY = "bdp.server.url";

    public static final String networkUrl = "/sdk/network";
    public static final String loginUrl = "/sdk/login";
    public static final String basicConfigUrl = "/sdk/config/basic";
    public static final String announcementUrl = "/sdk/announcement";
    public static final String gameUpdateUrl = "/sdk/game/update";
    public static final String accountUrl = "/account/";
    public static final String payUrl = "/pay/";

    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8960");
    }
}
