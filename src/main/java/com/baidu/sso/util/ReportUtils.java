package com.baidu.sso.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The report's helpers: network kind, upload switch, period key, batch key, log. */
public final class ReportUtils {
    /** Milliseconds in an hour, the unit of the upload interval. */
    public static final long MILLIS_PER_HOUR = 3600000L;

    /** True when the app lets the SDK upload reports ("upload" in "sso_report", on by default). */
    public static boolean isUploadEnabled(Context context) {
        return context.getSharedPreferences("sso_report", Context.MODE_PRIVATE).getBoolean("upload", true);
    }

    /** 0 no network, 1 metered, 2 unmetered. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return manager.isActiveNetworkMetered() ? 1 : 2;
    }

    /** The key of the current quota period: the month. */
    public static String getPeriodKey() {
        return new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
    }

    /** A new key for one batch. */
    public static byte[] newBatchKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static void log(Throwable throwable) {
        Log.w("sso_report", throwable);
    }
}
