/*
 * Writes to the Android log under the tag "poly3"; d adds its own tag after a dot, so
 * "StatReporter" logs as "poly3.StatReporter".
 */
package com.baidu.poly3.util;

import android.util.Log;

public final class Logger {
    public static void info(String message) {
        Log.i("poly3", message);
    }

    public static void debug(String message) {
        Log.d("poly3", message);
    }

    public static void error(String message, Throwable e) {
        Log.e("poly3", message, e);
    }

    public static void d(String tag, String message) {
        Log.d("poly3." + tag, message);
    }
}
