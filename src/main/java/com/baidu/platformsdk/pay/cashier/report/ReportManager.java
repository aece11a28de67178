/*
 * Fills records with the order id when an order is set, and with the channel count when the
 * channel list exists.
 */
package com.baidu.platformsdk.pay.cashier.report;

import com.baidu.platformsdk.pay.cashier.CashierPresenter;

import java.util.ArrayList;
import java.util.List;

/** What the cashier showed, for the SDK's statistics: the order and its channels. */
public final class ReportManager {
    private final CashierPresenter presenter;
    public List<String> records;

    public ReportManager(CashierPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the previous records on every call. With neither an order nor channels, the list
     * stays empty.
     */
    public void loadReport() {
        records = new ArrayList<String>();
        if (presenter.payOrder != null) {
            records.add("order:" + presenter.payOrder.orderId);
        }
        if (presenter.channelManager != null && presenter.channelManager.channels != null) {
            records.add("channels:" + presenter.channelManager.channels.size());
        }
    }
}
