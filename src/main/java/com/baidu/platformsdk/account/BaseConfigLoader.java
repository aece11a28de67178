package com.baidu.platformsdk.account;

import android.content.Context;

import org.json.JSONObject;

/** Keeps configs from the server as JSON text in the "bdp_cache" preferences, one per name. */
public abstract class BaseConfigLoader {
    public static JSONObject loadCache(Context context, String name) {
        String text = context.getSharedPreferences("bdp_cache", 0).getString(name, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveCache(Context context, JSONObject json, String name) {
        return json != null && context.getSharedPreferences("bdp_cache", 0).edit()
                .putString(name, json.toString()).commit();
    }
}
