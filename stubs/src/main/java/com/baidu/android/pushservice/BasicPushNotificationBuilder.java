/*
 * Stand-in for Baidu push's notification builder (a push service, not to be had here).
 */
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
}
