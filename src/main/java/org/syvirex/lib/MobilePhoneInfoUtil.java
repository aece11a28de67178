/*
 * Static getters that read device facts from Build, StatFs on external storage, ActivityManager's
 * memory info, the default display's metrics and the package manager. Nothing is cached, so each
 * call reads current values.
 */
package org.syvirex.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

/** The phone's model, storage, memory, window size and system version. */
public final class MobilePhoneInfoUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static long getSDTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Total bytes are the block count times the block size, both as longs, so large volumes
        // don't overflow. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getSDTotalRemainSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts the blocks available to applications, times the block size.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getRamTotalSize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The default display's metrics give the app window's size, which can be smaller than the
        // physical screen when system bars are left out.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getWindowWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowHeigh(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The version code of an installed package, or 0 when it isn't installed. */
    public static int getPackageInfo(Context context, String packageName) {
        try {
            // Returns the versionCode of the named package. A package that isn't installed throws
            // here and is caught as 0.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
