/*
 * Stand-in for the Ymn channel framework (a host that loads plug-ins), not to be had here.
 */
package com.renvanex.ymnsdk.util;

import android.util.Log;

public final class Logger {
    public static void i(String message) {
        Log.i("Ymn", message);
    }
}
