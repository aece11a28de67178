/*
 * Passes a private pushed message on unchanged: handleMessage broadcasts its JSON text to this
 * app's own package through deliver.
 */
package com.baidu.android.pushservice.message.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** A private message: handed to the app. */
public class PrivateMessageHandler extends MessageHandler {
    public PrivateMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        deliver(message);
    }
}
