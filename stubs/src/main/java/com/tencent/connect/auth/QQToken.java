/*
 * Stand-in for the QQ open SDK's token (com.tencent.connect.auth), which Maven Central doesn't
 * serve: the app id, access token, its expiry and the open id of one sign-in.
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAt;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
