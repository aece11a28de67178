package com.baidu.platformsdk.core;

import android.content.Context;

import com.baidu.platformsdk.env.PayEnvironment;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;
import com.baidu.platformsdk.pay.data.PayAccount;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayInfo;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.order.group.PayChannelGroup;

/** One payment of the pay page: the order, the account's money, the chosen channel and the dispatcher. */
public class PayContext {
    public final PayEnvironment host;
    public PayOrder order;
    public PayAccount orderDetail;
    public int payType;
    public ChannelDispatcher dispatcher;
    public PayChannelGroup channelGroup;
    public PayConfig config;
    public PayInfo payInfo;

    public PayContext(PayEnvironment host) {
        this.host = host;
    }

    public Context getContext() {
        return host.context;
    }

    /** True when the account's balance covers the order. */
    public boolean isBalanceEnough() {
        return orderDetail != null && order != null && orderDetail.balance >= order.amount;
    }
}
