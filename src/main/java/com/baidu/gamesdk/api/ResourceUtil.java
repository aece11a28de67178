package com.baidu.gamesdk.api;

import android.content.Context;

/** The SDK's strings by name. */
final class ResourceUtil {
    static String getString(Context context, String name) {
        return com.baidu.platform.util.ResourceUtil.getString(context, name);
    }
}
