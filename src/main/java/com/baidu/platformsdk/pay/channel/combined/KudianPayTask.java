package com.baidu.platformsdk.pay.channel.combined;

import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.channel.flow.ChannelPayTask;

/** Pays what a voucher or kudian leaves of the order through the chosen channel; the item goes along. */
public class KudianPayTask extends ChannelPayTask {
    private final CashierPresenter cashier;

    public KudianPayTask(CashierPresenter cashier) {
        this.cashier = cashier;
    }

    @Override
    public void prepare() {
        amount = order.payableAmount;
        super.prepare();
    }
}
