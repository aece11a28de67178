package com.baidu.android.pushservice.message.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** A public notification: shown, and a tap opens the game. */
public class PublicHandler extends MessageHandler {
    public PublicHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        notify(message, launchIntent());
    }
}
