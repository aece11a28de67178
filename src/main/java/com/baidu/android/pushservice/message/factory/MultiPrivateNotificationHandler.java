package com.baidu.android.pushservice.message.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** A notification for this device among others: shown, and a tap opens the game. */
public class MultiPrivateNotificationHandler extends MessageHandler {
    public MultiPrivateNotificationHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        notify(message, launchIntent());
    }
}
