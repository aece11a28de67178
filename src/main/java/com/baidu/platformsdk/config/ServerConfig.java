package com.baidu.platformsdk.config;

/** Settings that the server hands the SDK at init: payMode "0" verifies the user before paying. */
public final class ServerConfig {
    public static final class Holder {
        public static final ServerConfig instance = new ServerConfig();
    }

    public volatile String payMode;
}
