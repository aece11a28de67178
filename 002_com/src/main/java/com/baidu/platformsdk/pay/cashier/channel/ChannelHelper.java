package com.baidu.platformsdk.pay.cashier.channel;

import android.content.Context;

import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.pay.channel.ChannelInfo;

/** The icons of a pay channel: "bdp_paycenter_ic_TYPE", and the recommended mark. */
public final class ChannelHelper {
    public static String getIconName(String type) {
        return "bdp_paycenter_ic_" + type;
    }

    public static int getMarkIcon(Context context, ChannelInfo channel) {
        return ResourceUtil.getId(context, "bdp_paycenter_ic_mark", "drawable");
    }
}
