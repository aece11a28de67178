package com.baidu.android.pushservice.message.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** A message for this device: handed to the app. */
public class PrivateHandler extends MessageHandler {
    public PrivateHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        deliver(message);
    }
}
