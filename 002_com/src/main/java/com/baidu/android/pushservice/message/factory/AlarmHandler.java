package com.baidu.android.pushservice.message.factory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** An alarm message or notification: scheduled for its "time", when the message reaches the app. */
public class AlarmHandler extends MessageHandler {
    public AlarmHandler(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(JSONObject message) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra("message", message.toString());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, message.optLong("time"), PendingIntent.getBroadcast(context,
                message.optString("title").hashCode(), intent, PendingIntent.FLAG_IMMUTABLE));
    }
}
