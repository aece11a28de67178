/*
 * Writes push-service messages to the Android info log under one fixed tag.
 */
package com.baidu.android.pushservice.util;

import android.content.Context;
import android.util.Log;

/** The push service's log. */
public final class LogUtil {
    public static void log(String message, Context context) {
        Log.i("BDPushService", message);
    }
}
