/*
 * Writes key-value lines to Android's log under the tag "OPlatform", gated on
 * DebugConfig.logEnabled as read on each call, and formats a short device description.
 */
package com.baidu.platform.util;

import android.os.Build;
import android.util.Log;

/** The SDK's log, on when DebugConfig.logEnabled is. */
public final class LogUtil {
    public static boolean isEnabled() {
        return DebugConfig.logEnabled;
    }

    public static void log(String key, String value) {
        if (isEnabled()) {
            Log.i("OPlatform", key + ": " + value);
        }
    }

    public static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
