package com.baidu.platformsdk.pay.channel.flow;

import android.content.Context;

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

import java.util.function.IntConsumer;
import java.util.function.Predicate;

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
        return sendThrough(context.context, payChannel, payMethod, config, detail, copyOrder(), done);
    }

    /** Sends a payment by the request of its channel; false when no account is signed in. */
    public static boolean sendThrough(Context ctx, PayChannel<?> channel, PayMethod method, PayConfig config,
                                      PayDetail detail, PayOrder paid, PlatformCallback<Object> done) {
        switch (channel.id) {
            case "alipay":
                return PayFacade.payAlipay(ctx, channel, method, config, detail, paid, done::onResult);
            case "wechat":
                return PayFacade.payWechat(ctx, channel, method, config, detail, paid, done::onResult);
            case "union":
                return PayFacade.payUnion(ctx, channel, method, config, detail, paid, done::onResult);
            case "qqwallet":
                return PayFacade.payQqWallet(ctx, channel, method, config, detail, paid, done::onResult);
            default:
                return PayFacade.payWeb(ctx, channel, method, config, detail, paid, done::onResult);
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
        payThenQuery(context.context, order.orderId, this::send, flowCenter::finish);
    }

    /**
     * Sends a payment, then asks for the order's state; finish gets FINISH_PAID when the order is
     * paid, FINISH_SUBMITTED when not yet, or 9998 when a request failed.
     */
    public static void payThenQuery(final Context ctx, final String orderId,
                                    Predicate<PlatformCallback<Object>> send, final IntConsumer finish) {
        boolean sent = send.test(new PlatformCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                if (code != 0) {
                    finish.accept(9998);
                    return;
                }
                RequestManager.create().enqueue(OrderQueryRequest.create(ctx,
                        AccountManager.holder.instance.session.getSessionId(), orderId),
                        com.baidu.platformsdk.CallbackWrapper.wrap(new PlatformCallback<OrderInfo>() {
                            @Override
                            public void onResult(int code, String msg, OrderInfo info) {
                                finish.accept(code != 0 ? 9998
                                        : info.isPaid() ? PayPageBase.FINISH_PAID : PayPageBase.FINISH_SUBMITTED);
                            }
                        }));
            }
        });
        if (!sent) {
            finish.accept(9998);
        }
    }
}
