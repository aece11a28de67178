/* Stand-in for QuickSDK: collects the channel's errors (logged). */
package com.quicksdk.ex;

import android.util.Log;

public final class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        Log.e("QuickSDK", "error in " + node, error);
    }
}
