package com.baidu.android.pushservice.message.factory;

import android.content.Context;

import org.json.JSONObject;

/** The push server's bind of this device: its channel and user ids are kept ("bdpush" preferences). */
public class InnerBindHandler extends MessageHandler {
    public InnerBindHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        context.getSharedPreferences("bdpush", 0).edit().putString("channelId", message.optString("channelId"))
                .putString("userId", message.optString("userId")).commit();
    }
}
