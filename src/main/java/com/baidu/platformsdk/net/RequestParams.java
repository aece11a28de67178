package com.baidu.platformsdk.net;

/**
 * The values every request carries: the game's app id and key, its package, the client token that
 * the server issued, and the basic config version. Online mode runs requests through a session.
 */
public final class RequestParams {
    private static final RequestParams INSTANCE = new RequestParams();

    public volatile String appId;
    public volatile String appKey;
    public volatile String packageName;
    public volatile String token;
    public volatile String basicConfigVersion;
    public volatile boolean online = true;

    public static RequestParams getInstance() {
        return INSTANCE;
    }

    public boolean isOnline() {
        return online;
    }

    public String getBasicConfigVersion() {
        return basicConfigVersion;
    }
}
