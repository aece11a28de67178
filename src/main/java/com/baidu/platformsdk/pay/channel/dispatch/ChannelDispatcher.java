package com.baidu.platformsdk.pay.channel.dispatch;

import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.core.PayContext;
import com.baidu.platformsdk.env.PayEnvironment;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.flow.ChannelPayTask;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayInfo;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.page.PayPageBase;

/** Runs the pay page's payments, one at a time, and ends the page with their result. */
public final class ChannelDispatcher {
    private final PayPageBase owner;
    private Task running;

    public ChannelDispatcher(PayPageBase owner) {
        this.owner = owner;
    }

    /** An order can be paid once the server knows it and a channel is chosen. */
    public static boolean checkOrder(PayOrder order, PayChannel<?> channel, PayEnvironment env) {
        return order != null && order.ready && channel != null;
    }

    public synchronized void dispatch(Task task) {
        if (running != null) {
            return;
        }
        running = task;
        task.run();
    }

    synchronized void finish(int code) {
        running = null;
        owner.finishWithCode(code);
    }

    /**
     * A payment: the server is asked to pay through its channel, then for the order's state;
     * FINISH_PAID, FINISH_SUBMITTED, or 9998 when a request failed.
     */
    public abstract static class Task {
        protected final PayContext payContext;
        public PayEnvironment environment;
        public PayOrder order;
        public PayConfig config;
        public PayInfo payInfo;
        public ChannelDispatcher dispatcher;
        protected PayChannel<?> channel;
        protected long amount;

        protected Task(PayContext payContext) {
            this.payContext = payContext;
        }

        public void setChannel(PayChannel<?> channel) {
            this.channel = channel;
        }

        public void prepare() {
            amount = order.payableAmount > 0 ? order.payableAmount : order.amount;
        }

        protected final PayOrder paidOrder() {
            PayOrder paid = new PayOrder();
            paid.orderId = order.orderId;
            paid.goodsName = order.goodsName;
            paid.amount = amount;
            paid.detail = order.detail;
            if (payInfo != null && payInfo.discountId != null) {
                paid.detail = new com.baidu.platformsdk.pay.data.PayDetail();
                paid.detail.setSelectedId(payInfo.discountId);
            }
            return paid;
        }

        /** Sends the payment; false when no account is signed in. */
        protected boolean send(PlatformCallback<Object> done) {
            return ChannelPayTask.sendThrough(environment.context, channel, null, config, null, paidOrder(), done);
        }

        void run() {
            ChannelPayTask.payThenQuery(environment.context, order.orderId, this::send, dispatcher::finish);
        }
    }
}
