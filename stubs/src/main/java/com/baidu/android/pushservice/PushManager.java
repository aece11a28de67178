/*
 * Stand-in for Baidu push's PushManager (a push service, not to be had here). startWork starts the
 * push service on the device: from then on each message that the push server stand-in
 * (stubs.server.PushServer) sends is handled as the push SDK does, through its
 * MessageHandlerFactory, on the main thread.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
    private static volatile String apiKey;
    private static volatile Context service;
    private static volatile BasicPushNotificationBuilder builder;

    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
        service = context.getApplicationContext();
    }

    /** The push service receives a message: the factory's handler for its type handles it. */
    public static void onMessage(final com.baidu.android.pushservice.message.factory.MessageType type,
                                 final org.json.JSONObject message) {
        final Context context = service;
        if (context == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            com.baidu.android.pushservice.message.factory.MessageHandler handler =
                    new com.baidu.android.pushservice.message.factory.MessageHandlerFactory(context).createHandler(type);
            if (handler != null) {
                handler.handleMessage(message);
            }
        });
    }

    public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }

    /** True once startWork ran. */
    public static boolean isStarted() {
        return apiKey != null;
    }
}
