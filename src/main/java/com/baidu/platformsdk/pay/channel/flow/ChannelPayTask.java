package com.baidu.platformsdk.pay.channel.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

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
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platformsdk.pay.api.PayAlipayResult;
import com.baidu.platformsdk.pay.api.PayWebResult;
import com.baidu.platformsdk.pay.api.PayWechatResult;
import com.baidu.platformsdk.pay.page.PayPageBase;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.wallet.paychannel.ChannelPay;
import com.baidu.poly3.wallet.paychannel.ChannelPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.IntConsumer;
import java.util.function.Predicate;

/**
 * One payment of the cashier: it asks the server to pay through its channel, hands the answer to
 * the channel's wallet, then asks for the order's state, and ends the page with FINISH_PAID when
 * the order is paid, FINISH_SUBMITTED when not yet, 9999 when the wallet was cancelled, or 9998
 * when a request or the wallet failed.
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
     * Sends a payment, hands the server's answer to the channel's wallet, then asks for the order's
     * state; finish gets FINISH_PAID when the order is paid, FINISH_SUBMITTED when not yet, 9999
     * when the wallet was cancelled, or 9998 when a request or the wallet failed.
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
                openWallet(ctx, data, wallet -> {
                    if (wallet == 2 || wallet == 3) {
                        finish.accept(wallet == 2 ? 9999 : 9998);
                    } else {
                        query(ctx, orderId, finish);
                    }
                });
            }
        });
        if (!sent) {
            finish.accept(9998);
        }
    }

    /**
     * The wallet of the server's answer: Alipay's order string to the Alipay SDK and WeChat's pay
     * parameters to WeChat, through poly3's channels; the web cashier's URL in the SDK's page. The
     * wallet's code (poly3's: 0 paid, 1 pending, 2 cancelled, 3 failed) goes to done; the other
     * channels' answers go on as pending.
     */
    static void openWallet(Context ctx, Object answer, IntConsumer done) {
        ChannelPayInfo info = new ChannelPayInfo();
        try {
            if (answer instanceof PayAlipayResult) {
                info.channel = "BAIDU-ALIPAY-WISE";
                info.payInfo = new JSONObject().put("orderInfo", ((PayAlipayResult) answer).orderInfo);
            } else if (answer instanceof PayWechatResult) {
                info.channel = "BAIDU-SUPER-WECHAT-WISE";
                info.payInfo = new JSONObject(((PayWechatResult) answer).params);
                info.payInfo.put("packagealias", info.payInfo.optString("package"));
            } else {
                if (answer instanceof PayWebResult) {
                    ctx.startActivity(new Intent(ctx, BDContainerActivity.class).putExtra("function_code", 10001)
                            .putExtra("bdp_operate_url", ((PayWebResult) answer).url));
                }
                done.accept(1);
                return;
            }
        } catch (JSONException e) {
            done.accept(3);
            return;
        }
        // the cashier stays open to show the wallet's answer
        LifeEventController.getInstance().setErrorCloseChannels("BAIDU-ALIPAY-WISE,BAIDU-SUPER-WECHAT-WISE");
        new ChannelPay().pay((Activity) ctx, info, (code, status) ->
                new Handler(Looper.getMainLooper()).post(() -> done.accept(code)));
    }

    private static void query(final Context ctx, final String orderId, final IntConsumer finish) {
        RequestManager.create().enqueue(OrderQueryRequest.create(ctx,
                AccountManager.Holder.instance.session.getSessionId(), orderId),
                com.baidu.platformsdk.CallbackWrapper.wrap(new PlatformCallback<OrderInfo>() {
                    @Override
                    public void onResult(int code, String msg, OrderInfo info) {
                        finish.accept(code != 0 ? 9998
                                : info.isPaid() ? PayPageBase.FINISH_PAID : PayPageBase.FINISH_SUBMITTED);
                    }
                }));
    }
}
