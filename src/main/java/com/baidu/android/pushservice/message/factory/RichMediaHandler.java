package com.baidu.android.pushservice.message.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** A rich-media notification: shown, and a tap opens its page. */
public class RichMediaHandler extends MessageHandler {
    public RichMediaHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        notify(message, new Intent(Intent.ACTION_VIEW, Uri.parse(message.optString("url"))));
    }
}
