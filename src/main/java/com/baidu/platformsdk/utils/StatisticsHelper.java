/*
 * Wraps a context so that cashier events go to StatisticsUtil; each getInstance call makes a new
 * wrapper, so nothing is shared between callers.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platform.stats.StatisticsUtil;

/** The cashier's events, counted by the SDK's statistics. */
public final class StatisticsHelper {
    private final Context context;

    private StatisticsHelper(Context context) {
        this.context = context;
    }

    public static StatisticsHelper getInstance(Context context) {
        return new StatisticsHelper(context);
    }

    public void onEvent(String eventId) {
        StatisticsUtil.onEvent(context, eventId);
    }
}
