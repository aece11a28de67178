/*
 * Stand-in for the rh channel framework (a host that loads channel adapters), not to be had here.
 * The manifest's meta-data by name.
 */
package com.dordavex.rh.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class RHUtils {
    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null ? new Bundle() : data;
        } catch (Exception e) {
            return new Bundle();
        }
    }

    public static int getMetaData(Context context, String key, int defaultValue) {
        Object value = metaData(context).get(key);
        return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
    }

    public static String getMetaData(Context context, String key, String defaultValue) {
        Object value = metaData(context).get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
