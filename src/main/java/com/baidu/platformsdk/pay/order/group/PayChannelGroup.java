/*
 * Turns the server's pay methods into ChannelInfo entries, in order, and keeps the one to pay with
 * as a PayChannel.
 */
package com.baidu.platformsdk.pay.order.group;

import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayMethod;

import java.util.ArrayList;
import java.util.List;

/** The pay page's channels, from the server's pay methods; selected is the one paid with. */
public final class PayChannelGroup {
    public final List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    public PayChannel<Void> selected;

    public PayChannelGroup(List<PayMethod> methods) {
        for (PayMethod method : methods) {
            channels.add(new ChannelInfo(method.id, method.name));
        }
        // The first channel is selected by default. With no methods, selected stays null, and
        // ChannelDispatcher.checkOrder then refuses the order.
        if (!channels.isEmpty()) {
            select(channels.get(0));
        }
    }

    public void select(ChannelInfo channel) {
        // Each call makes a new PayChannel from the channel's code and name.
        selected = new PayChannel<Void>(channel.code, channel.name);
    }
}
