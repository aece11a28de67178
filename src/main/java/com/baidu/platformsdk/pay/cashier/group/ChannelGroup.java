package com.baidu.platformsdk.pay.cashier.group;

import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.data.PayMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's channels, from the pay methods that the server offered for the order: the first
 * two are shown, the others are under "more". The channel used last time ("lpcg") comes first.
 */
public final class ChannelGroup {
    private final CashierPresenter presenter;
    public List<ChannelInfo> channels;
    public List<ChannelInfo> otherChannels;
    public ChannelInfo selectedChannel;
    public ChannelInfo lastChannel;

    public ChannelGroup(CashierPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadChannels() {
        channels = new ArrayList<ChannelInfo>();
        otherChannels = new ArrayList<ChannelInfo>();
        String last = presenter.getContext().getSharedPreferences("bdp_pref", 0).getString("lpcg", null);
        for (PayMethod method : presenter.payMethods) {
            ChannelInfo channel = new ChannelInfo(method.id, method.name);
            if (method.id.equals(last)) {
                lastChannel = channel;
                channels.add(0, channel);
            } else {
                channels.add(channel);
            }
        }
        if (!channels.isEmpty()) {
            channels.get(0).mark = 1;
            selectedChannel = channels.get(0);
        }
        if (channels.size() > 2) {
            otherChannels.addAll(channels.subList(2, channels.size()));
        }
    }
}
