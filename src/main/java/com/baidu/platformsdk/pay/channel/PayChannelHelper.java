package com.baidu.platformsdk.pay.channel;

public final class PayChannelHelper {
    /** True when the channel is the one of that code. */
    public static boolean isChannel(String code, ChannelInfo channel) {
        return channel != null && code.equals(channel.code);
    }
}
