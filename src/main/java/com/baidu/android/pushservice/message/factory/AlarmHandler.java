package com.baidu.android.pushservice.message.factory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alarm message or notification: scheduled for its "time", when the message reaches the app,
 * or, for a notification, when its Receiver shows it.
 */
public class AlarmHandler extends MessageHandler {
    private final boolean notification;

    public AlarmHandler(Context context, boolean notification) {
        super(context);
        this.notification = notification;
    }

    @Override
    public void handleMessage(JSONObject message) {
        Intent intent = (notification ? new Intent(context, Receiver.class) : new Intent(ACTION_MESSAGE))
                .setPackage(context.getPackageName()).putExtra("message", message.toString());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, message.optLong("time"), PendingIntent.getBroadcast(context,
                message.optString("title").hashCode(), intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /** Shows an alarm notification at its time, as the public notifications show. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlarmHandler handler = new AlarmHandler(context, true);
            try {
                handler.notify(new JSONObject(intent.getStringExtra("message")), handler.launchIntent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
