/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve.
 * The base receiver turns the service's broadcasts (the ACTION_* below) into its callbacks.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER = "com.tencent.android.tpush.action.REGISTER";
    public static final String ACTION_UNREGISTER = "com.tencent.android.tpush.action.UNREGISTER";
    public static final String ACTION_TAG = "com.tencent.android.tpush.action.TAG";
    public static final String ACTION_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.action.SHOWED";
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    @Override
    public final void onReceive(Context context, Intent intent) {
        int errorCode = intent.getIntExtra("errorCode", 0);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        switch (String.valueOf(intent.getAction())) {
            case ACTION_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                break;
            case ACTION_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case ACTION_TAG:
                if (intent.getBooleanExtra("delete", false)) {
                    onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
                } else {
                    onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
                }
                break;
            case ACTION_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(title, content));
                break;
            case ACTION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content));
                break;
            case ACTION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content));
                break;
            default:
                break;
        }
    }
}
