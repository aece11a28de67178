package com.renvanex.ymnsdk.bdcombined;

import android.content.Context;

/** The plug-in's resources: they are looked up in the game's package, kept when the application starts. */
final class ResourceHelper {
    private static Context context;

    static void initResourceR(Context application) {
        context = application.getApplicationContext();
    }
}
