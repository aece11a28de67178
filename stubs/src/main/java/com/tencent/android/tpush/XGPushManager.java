/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve.
 * A local notification is really shown through NotificationManager with the default builder's
 * look, and the app's receiver is told that it was shown.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class XGPushManager {
    private static XGCustomPushNotificationBuilder builder = new XGCustomPushNotificationBuilder();

    public static void setDefaultNotificationBuilder(Context context, XGCustomPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }

    public static long addLocalNotification(Context context, XGLocalMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("xgpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, "xgpush");
        } else {
            notification = new Notification.Builder(context);
        }
        notification.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(message.getTitle())
                .setContentText(message.getContent()).setDefaults(builder.defaults).setSound(builder.sound);
        Notification shown = notification.build();
        shown.flags |= builder.flags;
        int id = (message.getTitle() + message.getContent()).hashCode();
        manager.notify(id, shown);
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_SHOWED).setPackage(context.getPackageName())
                .putExtra("title", message.getTitle()).putExtra("content", message.getContent()));
        return id;
    }
}
