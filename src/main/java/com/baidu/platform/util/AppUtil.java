package com.baidu.platform.util;

import android.content.Context;
import android.os.Build;

/** The game and device as the SDK describes them to its server. */
public final class AppUtil {
    public static String getClientInfo() {
        return "android|" + Build.VERSION.SDK_INT + "|" + Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
