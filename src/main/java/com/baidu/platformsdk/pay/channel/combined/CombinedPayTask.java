package com.baidu.platformsdk.pay.channel.combined;

import com.baidu.platformsdk.core.PayContext;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;

/** Pays what a voucher or kudian leaves of the order through the chosen channel; the item goes along. */
public class CombinedPayTask extends ChannelDispatcher.Task {
    public CombinedPayTask(PayContext payContext) {
        super(payContext);
    }
}
