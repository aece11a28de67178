/*
 * Stand-in for MiPush's base receiver (com.xiaomi.mipush.sdk), a push service that Maven Central
 * does not serve: it receives the service's broadcasts and has no callbacks of its own here.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
