package com.baidu.android.pushservice.message.factory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;

/**
 * Handles one pushed message: JSON with "title", "description" and, as its kind needs, "url",
 * "time" (ms) or the bind's "channelId" and "userId".
 */
public abstract class MessageHandler {
    /** The broadcast that hands a message to the app. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String CHANNEL = "bdpush";

    protected final Context context;

    protected MessageHandler(Context context) {
        this.context = context;
    }

    public abstract void handleMessage(JSONObject message);

    /** Shows the message as a notification; a tap opens the intent. */
    protected final void notify(JSONObject message, Intent onTap) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.optString("title"))
                .setContentText(message.optString("description"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, onTap, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(message.optString("title").hashCode(), builder.build());
    }

    /** Hands the message to the app by broadcast. */
    protected final void deliver(JSONObject message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra("message", message.toString()));
    }

    protected final Intent launchIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }
}
