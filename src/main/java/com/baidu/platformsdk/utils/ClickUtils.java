package com.baidu.platformsdk.utils;

import android.os.SystemClock;

/** Lets one click through per half second, so that a double tap pays once. */
public final class ClickUtils {
    private static long lastClick;

    public static synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
