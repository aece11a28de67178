/*
 * Pays an order through ChannelPayTask's pay-then-query flow, using the order's full amount
 * instead of what is left after balance or vouchers.
 */
package com.baidu.platformsdk.pay.channel.order;

import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.channel.flow.ChannelPayTask;

/** Pays the whole order through the chosen channel. */
public class OrderPayTask extends ChannelPayTask {
    private final CashierPresenter cashier;

    public OrderPayTask(CashierPresenter cashier) {
        this.cashier = cashier;
    }

    @Override
    public void prepare() {
        // This is set before super.prepare, so the parent keeps it. The parent falls back to
        // payableAmount or amount only when this value is 0 or less.
        amount = order.amount;
        super.prepare();
    }
}
