/*
 * Gives the pay page the same channel icons as the cashier by passing each lookup straight to
 * ChannelHelper, with no logic of its own.
 */
package com.baidu.platformsdk.pay.order.group;

import android.content.Context;

import com.baidu.platformsdk.pay.cashier.channel.ChannelHelper;
import com.baidu.platformsdk.pay.channel.ChannelInfo;

/** The pay page's channel icons: the cashier's ones. */
public final class PayIconResolver {
    public static String getIconName(String type) {
        return ChannelHelper.getIconName(type);
    }

    public static int getMarkIcon(Context context, ChannelInfo channel) {
        return ChannelHelper.getMarkIcon(context, channel);
    }
}
