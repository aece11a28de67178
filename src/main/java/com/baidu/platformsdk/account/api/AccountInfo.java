/*
 * An account parsed from the server's JSON and written back as JSON for the preferences. parse and
 * toJson use the same keys, with the session's token and sessionId flat at the top level, so a
 * saved account reads back as it was.
 */
package com.baidu.platformsdk.account.api;

import org.json.JSONObject;

/** The signed-in account as the server describes it, with its session. */
public final class AccountInfo {
    public String uid;
    public String name;
    public String displayName;
    public String phone;
    public String logo;
    public boolean active;
    public boolean expired;
    /** Real-name state as the server keeps it: 0 none, 2 adult, 3-5 minor. */
    public int authState;
    public final Session session = new Session();

    public static final class Session {
        public String token;
        public String sessionId;
    }

    public static AccountInfo parse(JSONObject json) {
        AccountInfo info = new AccountInfo();
        // optString, optBoolean and optInt read a missing key as empty text, false or 0.
        info.uid = json.optString("uid");
        info.name = json.optString("name");
        // A missing displayName falls back to name, so {"name":"ann"} gives displayName "ann".
        info.displayName = json.optString("displayName", info.name);
        info.phone = json.optString("phone");
        info.logo = json.optString("logo");
        info.active = json.optBoolean("active");
        info.expired = json.optBoolean("expired");
        info.authState = json.optInt("authState");
        info.session.token = json.optString("token");
        info.session.sessionId = json.optString("sessionId");
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Putting a null value removes the key, so a null field reads back as empty text.
            json.put("uid", uid).put("name", name).put("displayName", displayName).put("phone", phone)
                    .put("logo", logo).put("active", active).put("expired", expired)
                    .put("authState", authState).put("token", session.token)
                    .put("sessionId", session.sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
