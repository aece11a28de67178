package com.baidu.gamesdk.api;

import android.content.Context;

import com.baidu.platformsdk.account.BaseConfigLoader;
import com.baidu.platformsdk.config.ServerConfig;
import com.baidu.platformsdk.utils.JsonUtils;

/** Applies the server's synced settings to the SDK: the pay mode of the basic config. */
public final class GameApi {
    public static void init(Context context) {
        ServerConfig.Holder.instance.payMode =
                JsonUtils.optString(BaseConfigLoader.loadCache(context, "bdp_basic"), "payMode");
    }
}
