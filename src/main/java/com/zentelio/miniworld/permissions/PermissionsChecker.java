/*
 * Tells whether a set of runtime permissions still needs to be asked for.
 */
package com.zentelio.miniworld.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionsChecker {
    /** True when any of the permissions is not granted. */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // The check stops at the first missing permission, and an empty list returns false.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
