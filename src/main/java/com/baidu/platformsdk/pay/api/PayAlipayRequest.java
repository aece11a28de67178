/*
 * Sends the "alipay" pay action for an order through a channel. It reads orderId, orderInfo and
 * status from the answer's pay object.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Starts an Alipay payment; the answer is the order text for the Alipay SDK. */
public final class PayAlipayRequest extends PayRequest<PayAlipayResult> {
    private PayAlipayRequest(Context context, PayChannel<?> channel, PayOrder order) {
        // The action is appended to Config.payUrl to form the request's URL.
        super(context, "alipay", channel, order);
    }

    public static PayAlipayRequest create(Context context, PayChannel<?> channel, PayOrder order) {
        PayAlipayRequest request = new PayAlipayRequest(context, channel, order);
        return request;
    }

    @Override
    protected PayAlipayResult parse(JSONObject pay) {
        PayAlipayResult result = new PayAlipayResult();
        result.orderId = pay.optString("orderId");
        result.orderInfo = pay.optString("orderInfo");
        result.status = pay.optString("status");
        return result;
    }
}
