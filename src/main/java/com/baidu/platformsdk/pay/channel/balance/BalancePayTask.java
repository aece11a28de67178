package com.baidu.platformsdk.pay.channel.balance;

import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.facade.PayFacade;
import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.flow.ChannelPayTask;

/**
 * Pays the order from the account: kind 0 with the balance or a voucher, 1 with kudian; no outside
 * channel takes part.
 */
public class BalancePayTask extends ChannelPayTask {
    private final CashierPresenter cashier;
    private final int kind;

    public BalancePayTask(CashierPresenter cashier, int kind) {
        this.cashier = cashier;
        this.kind = kind;
    }

    @Override
    public void prepare() {
        amount = order.amount;
        payChannel = new PayChannel<Void>(kind == 1 ? "kudian" : "balance", "balance");
    }

    @Override
    protected boolean send(PlatformCallback<Object> done) {
        return PayFacade.payCreate(context.context, payChannel, payMethod, config, detail, copyOrder(), done::onResult);
    }
}
