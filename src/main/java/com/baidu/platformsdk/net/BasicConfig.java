package com.baidu.platformsdk.net;

import org.json.JSONObject;

/** The server's basic config: keys such as "AnnounceTimeInterval" (minutes). */
public final class BasicConfig {
    public final JSONObject data;

    public BasicConfig(JSONObject data) {
        this.data = data;
    }
}
