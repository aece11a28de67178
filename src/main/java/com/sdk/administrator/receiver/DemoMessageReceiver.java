/*
 * Declares a push message receiver that adds nothing to PushMessageReceiver.
 */
package com.sdk.administrator.receiver;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class DemoMessageReceiver extends PushMessageReceiver {
}
