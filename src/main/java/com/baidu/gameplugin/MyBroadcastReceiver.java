/*
 * Turns the RESULT_STATUS carried by WeChat's answer broadcast into a result text and closes the
 * ProxyActivity given at construction with that status and text.
 */
package com.baidu.gameplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.gameplugin.wxapi.WXEntryActivity;

/**
 * Takes WeChat's answer from the wxapi entry activities and closes the waiting ProxyActivity with it.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private final ProxyActivity activity;

    public MyBroadcastReceiver(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra reads as 2, which falls to the default case and closes
        // with the failure string.
        int status = intent.getIntExtra("RESULT_STATUS", 2);
        switch (status) {
            case 0:
                activity.close(status, R.string.bdp_plugin_wx_success);
                break;
            case 3:
                activity.close(status, R.string.bdp_plugin_wx_cancel);
                break;
            // A sign-in status passes 0 where the other cases pass a string id.
            case WXEntryActivity.LOGIN:
                activity.close(status, 0);
                break;
            default:
                activity.close(status, R.string.bdp_plugin_wx_fail);
                break;
        }
    }
}
