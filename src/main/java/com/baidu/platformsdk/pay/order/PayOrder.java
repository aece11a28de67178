/*
 * Gathers the pay page's order pieces from one PayContext and starts payments. startPay selects
 * the channel, checks the order, then hands a DirectPayTask filled from the shared context to the
 * context's dispatcher.
 */
package com.baidu.platformsdk.pay.order;

import com.baidu.platformsdk.core.PayContext;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.channel.direct.DirectPayTask;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;
import com.baidu.platformsdk.pay.data.PayAccount;
import com.baidu.platformsdk.pay.data.PayToast;
import com.baidu.platformsdk.pay.order.group.PayChannelGroup;
import com.baidu.platformsdk.pay.order.model.PayOrderManager;

/** The pay page's order: the game's order, the account's vouchers, the channels and the order's manager. */
public final class PayOrder {
    public final PayContext payContext;
    public final PayOrderManager manager;
    public final com.baidu.platformsdk.pay.data.PayOrder orderInfo;
    public final PayAccount voucherInfo;
    public final PayChannelGroup channelGroup;

    /**
     * The context's fields are read once here, so later reassignments of payContext.order,
     * orderDetail or channelGroup are not seen by this object.
     */
    public PayOrder(PayContext payContext, PayOrderManager manager) {
        this.payContext = payContext;
        this.manager = manager;
        this.orderInfo = payContext.order;
        this.voucherInfo = payContext.orderDetail;
        this.channelGroup = payContext.channelGroup;
    }

    public boolean hasOrderInfo() {
        return orderInfo != null && orderInfo.ready;
    }

    /** Pays what is left of the order through the channel. */
    public void startPay(ChannelInfo channel) {
        // Selecting first lets checkOrder see the new channel. The selection stays in place even
        // when the check then fails.
        channelGroup.select(channel);
        // The check fails when the order is null or not yet known to the server, or when no
        // channel is selected. The user then gets a toast and nothing is sent.
        if (!ChannelDispatcher.checkOrder(orderInfo, channelGroup.selected, manager.env)) {
            PayToast.show(manager.env.context, "bdp_paycenter_tips_un_order");
            return;
        }
        DirectPayTask task = new DirectPayTask(payContext);
        task.environment = manager.env;
        task.order = orderInfo;
        task.setChannel(channelGroup.selected);
        task.config = payContext.config;
        task.payInfo = payContext.payInfo;
        task.dispatcher = payContext.dispatcher;
        // prepare must run after order is set, because it reads the order's amounts: payableAmount
        // if above zero, otherwise amount.
        task.prepare();
        // If another task is still running, dispatch returns without running this one and gives no
        // notice.
        payContext.dispatcher.dispatch(task);
    }
}
