/*
 * Reads one key of the application's manifest meta-data, turning any value type into text with
 * String.valueOf.
 */
package org.syvirex.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The application's manifest meta-data as text; null for a missing key. */
public final class AppPlayMetaData {
    public static String GetMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, which gives null like a missing
            // key.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            // Any lookup failure also yields null.
            return null;
        }
    }
}
