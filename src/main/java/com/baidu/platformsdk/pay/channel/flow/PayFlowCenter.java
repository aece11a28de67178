package com.baidu.platformsdk.pay.channel.flow;

import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.page.PayPageBase;

import java.util.HashMap;
import java.util.Map;

/** Runs the cashier's payments, one at a time, and ends its page with their result. */
public final class PayFlowCenter {
    public interface ChannelHandler {
        ChannelPayTask createTask();
    }

    /** The channels that the cashier can pay with, by code. */
    public static final Map<String, ChannelHandler> handlers = new HashMap<String, ChannelHandler>();

    static {
        for (String code : new String[] {"alipay", "wechat", "union", "qqwallet", "web"}) {
            handlers.put(code, ChannelPayTask::new);
        }
    }

    public PayPageBase owner;
    private ChannelPayTask running;

    /** An order can be paid once the server knows it and a channel is chosen. */
    public static boolean canPay(PayOrder order, ChannelInfo channel, ControllerContext context) {
        return order != null && order.ready && channel != null;
    }

    public synchronized void execute(ChannelPayTask task) {
        if (running != null) {
            return;
        }
        running = task;
        task.run();
    }

    synchronized void finish(int code) {
        running = null;
        if (owner != null) {
            owner.finishWithCode(code);
        }
    }

    public synchronized void release() {
        running = null;
    }
}
