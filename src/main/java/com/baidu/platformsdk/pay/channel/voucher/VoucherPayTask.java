/*
 * Pays an order from the account through ChannelDispatcher's pay-then-query flow. It sends the
 * order's full amount through PayFacade.payCreate on an account channel chosen by kind.
 */
package com.baidu.platformsdk.pay.channel.voucher;

import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.core.PayContext;
import com.baidu.platformsdk.facade.PayFacade;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;

/** Pays the order from the account: kind 0 with a voucher, 1 with kudian; no outside channel. */
public class VoucherPayTask extends ChannelDispatcher.Task {
    private final int kind;

    public VoucherPayTask(PayContext payContext, int kind) {
        super(payContext);
        this.kind = kind;
    }

    @Override
    public void prepare() {
        // prepare does not call super. So the amount is the full order amount, never
        // payableAmount, and any channel set earlier is replaced. Any kind other than 1 is paid as
        // "voucher".
        amount = order.amount;
        channel = new PayChannel<Void>(kind == 1 ? "kudian" : "voucher", "account");
    }

    @Override
    protected boolean send(PlatformCallback<Object> done) {
        return PayFacade.payCreate(environment.context, channel, null, config, null, paidOrder(), done::onResult);
    }
}
