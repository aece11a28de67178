/*
 * Sends the "union" pay action for an order through a channel. It reads orderId, the transaction
 * number tn and status from the answer's pay object.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Starts a UnionPay payment; the answer is its transaction number. */
public final class PayUnionRequest extends PayRequest<PayUnionResult> {
    private PayUnionRequest(Context context, PayChannel<?> channel, PayOrder order) {
        // The action "union" is appended to Config.payUrl.
        super(context, "union", channel, order);
    }

    public static PayUnionRequest create(Context context, PayChannel<?> channel, PayOrder order) {
        PayUnionRequest request = new PayUnionRequest(context, channel, order);
        return request;
    }

    @Override
    protected PayUnionResult parse(JSONObject pay) {
        PayUnionResult result = new PayUnionResult();
        result.orderId = pay.optString("orderId");
        result.tn = pay.optString("tn");
        result.status = pay.optString("status");
        return result;
    }
}
