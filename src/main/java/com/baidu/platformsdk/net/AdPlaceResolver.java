package com.baidu.platformsdk.net;

import android.content.Context;

import com.baidu.platformsdk.account.BaseConfigLoader;
import com.baidu.platformsdk.utils.JsonUtils;

/** The game's ad place ids from the cached basic config ("adplace_banner", ...). */
public final class AdPlaceResolver {
    public static String resolve(Context context, String key) {
        if (context == null) {
            return null;
        }
        return JsonUtils.optString(BaseConfigLoader.loadCache(context, "bdp_basic"), "adplace_" + key);
    }
}
