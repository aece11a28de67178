/* Stand-in for the KunYou framework's channel user: the channel's user id and token. */
package com.fenvoria.entity;

public class ChannelUser {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
