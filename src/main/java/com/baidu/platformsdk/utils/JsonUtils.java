package com.baidu.platformsdk.utils;

import org.json.JSONObject;

public final class JsonUtils {
    /** The value under key as text, or null when json or the value is missing. */
    public static String optString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }
}
