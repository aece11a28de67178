/*
 * Handles push events. Registration results are logged, pass-through text messages become local
 * notifications, and tag, unregister and click results are ignored. For each pass-through message,
 * the default notification builder is replaced before the notification is queued. The new builder
 * uses the alarm ringtone, default vibration and a non-clearable flag.
 */
package com.sdk.administrator.receiver;

import android.app.Notification;
import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;

import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // A null context or message ends the callback before logging. errorCode 0 logs the token,
        // and any other value logs the message with the code.
        if (context == null || message == null) {
            return;
        }
        if (errorCode == 0) {
            Log.d("xwh", message.getToken() + "成功发送TONKE");
        } else {
            Log.d("xwh", message + "初始化报错哎哎哎哎哎" + errorCode);
        }

    }

    /**
     * Tag, unregister and notification-click results have empty handlers and are dropped.
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    /**
     * 功能描述:透传消息回调
     *
     * @param context  应用上下文
     * @param message xg透传消息类   包含标题、内容、自定义内容三个属性，均为String类型
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.d("TPush", message.toString());
        // Each pass-through message is shown as a local notification built by the helper below.
        initCustomPushNotificationBuilder(context, message);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        Log.d("TPush", message.toString());
    }

    private void  initCustomPushNotificationBuilder(Context context, XGPushTextMessage message) {
        // The local notification always gets the fixed title "haha" and only the content of the
        // pass-through message.
        XGLocalMessage msg = new XGLocalMessage();
        msg.setTitle("haha");
        msg.setContent(message.getContent());

        XGCustomPushNotificationBuilder builder = new XGCustomPushNotificationBuilder();
        builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))      // 设置声音
                .setDefaults(Notification.DEFAULT_VIBRATE) // 设置默认振动
                .setFlags(Notification.FLAG_NO_CLEAR);   // 设置通知不可清除
        // Installed as the default builder again on every message, before the local notification
        // is added.
        XGPushManager.setDefaultNotificationBuilder(context, builder);

        XGPushManager.addLocalNotification(context, msg);

    }
}
