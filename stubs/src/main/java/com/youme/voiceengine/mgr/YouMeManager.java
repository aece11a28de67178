/*
 * Stand-in for the YouMe voice engine's manager (an engine not to be had here): Init keeps the
 * context and starts no voice service.
 */
package com.youme.voiceengine.mgr;

import android.content.Context;
import android.util.Log;

public final class YouMeManager {
    private static Context context;

    public static void Init(Context ctx) {
        context = ctx.getApplicationContext();
        Log.i("YouMeManager", "Init");
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
