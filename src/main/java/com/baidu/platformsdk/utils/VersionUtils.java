package com.baidu.platformsdk.utils;

import android.content.Context;

public final class VersionUtils {
    /** The game's version code, or 0 when the package manager doesn't know it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
