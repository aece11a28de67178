package com.baidu.platformsdk.account;

import android.content.Context;

import org.json.JSONObject;

/** The account settings of the cached basic config. */
public final class AccountConfig {
    public final JSONObject data;

    AccountConfig(JSONObject data) {
        this.data = data;
    }

    public static final class Loader {
        /** The config from the cache, or null before the basic config was ever loaded. */
        public AccountConfig load(Context context) {
            JSONObject basic = BaseConfigLoader.loadCache(context, "bdp_basic");
            return basic == null ? null : new AccountConfig(basic);
        }
    }
}
