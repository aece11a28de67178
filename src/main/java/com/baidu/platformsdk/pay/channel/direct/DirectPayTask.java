package com.baidu.platformsdk.pay.channel.direct;

import com.baidu.platformsdk.core.PayContext;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;

/** Pays the order through the chosen channel. */
public class DirectPayTask extends ChannelDispatcher.Task {
    public DirectPayTask(PayContext payContext) {
        super(payContext);
    }
}
