/*
 * Reports the phone model and whether the display has a cutout, read from the decor view's root
 * insets.
 */
package org.syvirex.lib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public final class NotchesUtil {
    public static String getModel() {
        return Build.MODEL;
    }

    /** True when the screen has a cutout (API 28 and up). */
    public static boolean isNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < 28 || activity == null) {
            return false;
        }
        // Root insets are null until the decor view is attached, so an early call returns false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
