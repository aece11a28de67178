/*
 * Stand-in for Baidu push's PushManager (a push service, not to be had here): it keeps what the
 * SDK asked of it, and delivers no pushes.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
    private static volatile String apiKey;
    private static volatile BasicPushNotificationBuilder builder;

    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
    }

    public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }

    /** True once startWork ran. */
    public static boolean isStarted() {
        return apiKey != null;
    }
}
