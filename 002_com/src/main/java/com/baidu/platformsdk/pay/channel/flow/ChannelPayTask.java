package com.baidu.platformsdk.pay.channel.flow;

import com.baidu.platformsdk.OrderInfo;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.facade.PayFacade;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platform.request.OrderQueryRequest;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayMethod;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.page.PayPageBase;

/**
 * One payment of the cashier: it asks the server to pay through its channel (the channel's wallet
 * answers as the server says), then asks for the order's state, and ends the page with FINISH_PAID
 * when the order is paid, FINISH_SUBMITTED when not yet, or 9998 when a request failed.
 */
public class ChannelPayTask {
    public ControllerContext context;
    public PayOrder order;
    public PayConfig config;
    public PayDetail detail;
    public PayFlowCenter flowCenter;
    public boolean allowCardPay;
    public PayMethod payMethod;
    protected ChannelInfo channel;
    protected PayChannel<Void> payChannel;
    protected long amount;

    public void setChannel(ChannelInfo channel) {
        this.channel = channel;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /** Fixes the channel and the amount that this payment sends. */
    public void prepare() {
        payChannel = channel == null ? null : new PayChannel<Void>(channel.code, channel.name);
        if (amount <= 0) {
            amount = order.payableAmount > 0 ? order.payableAmount : order.amount;
        }
    }

    /** Sends the payment; false when no account is signed in. */
    protected boolean send(PlatformCallback<Object> done) {
        PayOrder paid = copyOrder();
        android.content.Context ctx = context.context;
        switch (channel.code) {
            case "alipay":
                return PayFacade.payAlipay(ctx, payChannel, payMethod, config, detail, paid, done::onResult);
            case "wechat":
                return PayFacade.payWechat(ctx, payChannel, payMethod, config, detail, paid, done::onResult);
            case "union":
                return PayFacade.payUnion(ctx, payChannel, payMethod, config, detail, paid, done::onResult);
            case "qqwallet":
                return PayFacade.payQqWallet(ctx, payChannel, payMethod, config, detail, paid, done::onResult);
            default:
                return PayFacade.payWeb(ctx, payChannel, payMethod, config, detail, paid, done::onResult);
        }
    }

    protected final PayOrder copyOrder() {
        PayOrder paid = new PayOrder();
        paid.orderId = order.orderId;
        paid.goodsName = order.goodsName;
        paid.amount = amount;
        paid.detail = detail;
        return paid;
    }

    void run() {
        boolean sent = send(new PlatformCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                if (code != 0) {
                    flowCenter.finish(9998);
                    return;
                }
                queryOrder();
            }
        });
        if (!sent) {
            flowCenter.finish(9998);
        }
    }

    private void queryOrder() {
        RequestManager.create().enqueue(OrderQueryRequest.create(context.context,
                AccountManager.holder.instance.session.getSessionId(), order.orderId),
                com.baidu.platformsdk.CallbackWrapper.wrap(new PlatformCallback<OrderInfo>() {
                    @Override
                    public void onResult(int code, String msg, OrderInfo info) {
                        if (code != 0) {
                            flowCenter.finish(9998);
                        } else {
                            flowCenter.finish(info.isPaid() ? PayPageBase.FINISH_PAID : PayPageBase.FINISH_SUBMITTED);
                        }
                    }
                }));
    }
}
