/* Stand-in for TapDB analytics: no server; the init is logged (tag "TapDB"). */
package com.tapdb.sdk;

import android.app.Activity;
import android.util.Log;

public final class TapDB {
    public static void init(Activity activity, String clientId, String channel, String version) {
        Log.d("TapDB", "init " + clientId + " channel=" + channel + " version=" + version);
    }
}
