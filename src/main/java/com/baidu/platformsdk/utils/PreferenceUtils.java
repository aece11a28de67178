package com.baidu.platformsdk.utils;

import android.content.Context;

public final class PreferenceUtils {
    /** Keeps when the announcements were last loaded ("larm" in "bdp_pref"); 0 forgets it. */
    public static void setLastAnnouncementTime(Context context, long time) {
        context.getSharedPreferences("bdp_pref", 0).edit().putLong("larm", time).commit();
    }
}
