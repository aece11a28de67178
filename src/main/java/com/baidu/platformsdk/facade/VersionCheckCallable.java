package com.baidu.platformsdk.facade;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.platformsdk.utils.VersionUtils;

import java.util.concurrent.Callable;

/**
 * True when the game runs a version code other than the one seen last time (a first run counts);
 * the current one is kept in "bdp_pref".
 */
final class VersionCheckCallable implements Callable<Boolean> {
    private final Context context;

    VersionCheckCallable(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() {
        SharedPreferences preferences = context.getSharedPreferences("bdp_pref", 0);
        int current = VersionUtils.getVersionCode(context);
        boolean changed = preferences.getInt("vcode", -1) != current;
        preferences.edit().putInt("vcode", current).commit();
        return changed;
    }
}
