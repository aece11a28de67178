/*
 * Builds the pay page for an order with the account's vouchers and kudian. The constructor fills
 * one PayContext and shares it with the page's PayOrder, its PayModeView, and a ChannelDispatcher
 * that ends this page. The view's listener routes taps back to the page: a pay-request tap steps
 * the discount through pickNext, a voucher choice sets the order state's voucher, and a channel
 * choice opens the chooser and selects the channel picked there. The picked field keeps the
 * cycle's position across taps.
 */
package com.baidu.platformsdk.pay.order;

import android.view.View;

import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.controller.PayView;
import com.baidu.platformsdk.core.PayContext;
import com.baidu.platformsdk.env.PayEnvironment;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.cashier.channel.ChannelHelper;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;
import com.baidu.platformsdk.pay.data.PayAccount;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayInfo;
import com.baidu.platformsdk.pay.data.PayMethod;
import com.baidu.platformsdk.pay.order.group.PayChannelGroup;
import com.baidu.platformsdk.pay.order.model.OrderState;
import com.baidu.platformsdk.pay.order.model.PayModeView;
import com.baidu.platformsdk.pay.order.model.PayOrderManager;
import com.baidu.platformsdk.pay.page.PayPageBase;

import java.util.List;

/**
 * The pay page of pay type 2: the order with the account's vouchers and kudian. Each tap on the
 * voucher line picks the next item: the vouchers (the balance card first), then the kudian, then none.
 */
public final class PayController extends PayPageBase implements PayView {
    public interface PayControllerListener {
        void onPayRequested();

        void onVoucherSelected(Voucher voucher, ChannelInfo channel);

        void onChannelSelected(ChannelInfo channel);
    }

    private final PayContext payContext;
    private final PayOrder payOrder;
    private final PayModeView view;
    /**
     * Index into the vouchers followed by the kudians. -1 means nothing is picked, so the first
     * tap moves it to 0.
     */
    private int picked = -1;

    public PayController(ControllerContext context, com.baidu.platformsdk.pay.data.PayOrder order, PayAccount account,
                         List<PayMethod> methods, int payType) {
        super(context);
        PayEnvironment env = new PayEnvironment(context.context);
        payContext = new PayContext(env);
        payContext.order = order;
        payContext.orderDetail = account;
        payContext.payType = payType;
        payContext.config = new PayConfig();
        payContext.payInfo = new PayInfo();
        payContext.channelGroup = new PayChannelGroup(methods);
        // The dispatcher is handed this page, so a finished payment ends it through
        // finishWithCode.
        payContext.dispatcher = new ChannelDispatcher(this);
        // PayOrder copies order, orderDetail and channelGroup from payContext in its constructor,
        // so those must be set before this line.
        payOrder = new PayOrder(payContext, new PayOrderManager(payContext, env));
        view = new PayModeView(context.context, payContext, payOrder, new PayControllerListener() {
            @Override
            public void onPayRequested() {
                pickNext();
            }

            @Override
            public void onVoucherSelected(Voucher voucher, ChannelInfo channel) {
                payOrder.manager.state.setVoucher(voucher);
                view.setCurrentVoucher(voucher);
            }

            @Override
            public void onChannelSelected(ChannelInfo channel) {
                // The lambda parameter picked shadows the field: it is the chosen channel, not the
                // cycle index.
                ChannelHelper.chooseChannel(context.context, payContext.channelGroup.channels, picked -> {
                    payContext.channelGroup.select(picked);
                    view.setCurrentGroup(picked);
                    view.refreshPayState();
                });
            }
        });
    }

    private void pickNext() {
        OrderState state = payOrder.manager.state;
        List<Voucher> vouchers = state.vouchers;
        List<Kudian> kudians = state.kudians;
        // Example with 2 vouchers and 1 kudian: taps move picked to 0 and 1 (the vouchers), then 2
        // (kudian index 0), then 3, which resets it to -1 and clears the view's voucher. The next
        // tap starts again at 0.
        picked++;
        // The kudian is cleared on every tap, so a voucher pick never carries over the kudian from
        // the previous tap.
        state.kudian = null;
        if (picked < vouchers.size()) {
            state.setVoucher(vouchers.get(picked));
            view.setCurrentVoucher(vouchers.get(picked));
        } else if (kudians != null && picked < vouchers.size() + kudians.size()) {
            state.setKudian(kudians.get(picked - vouchers.size()));
            view.setCurrentKudian(state.kudian);
        } else {
            picked = -1;
            view.setCurrentVoucher(null);
        }
    }

    @Override
    public View getView() {
        return view.getView();
    }

    /**
     * Both view factories return this page, since the page is its own PayView.
     */
    @Override
    public PayView createView(ControllerContext context) {
        return this;
    }

    @Override
    public PayView createAccountView(ControllerContext context) {
        return this;
    }

    /**
     * startFlow and refreshData do nothing, because the view is built in the constructor.
     */
    @Override
    public void startFlow() {
    }

    @Override
    public void refreshData() {
    }
}
