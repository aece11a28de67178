/*
 * Stand-in for the rh channel framework (a host that loads channel adapters), not to be had here.
 */
package com.dordavex.rh.entity;

public class RHUserInfo {
    private String message;
    private boolean result;
    private String uid;
    private String token;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
