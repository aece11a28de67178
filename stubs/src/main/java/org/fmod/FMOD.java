/*
 * Stand-in for FMOD's Java side (an audio engine not to be had here): init keeps the context and
 * opens no audio device.
 */
package org.fmod;

import android.content.Context;
import android.util.Log;

public final class FMOD {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Log.i("FMOD", "init");
    }

    public static boolean checkInit() {
        return context != null;
    }
}
