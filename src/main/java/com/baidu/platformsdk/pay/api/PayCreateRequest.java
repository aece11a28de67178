/*
 * Sends the "create" pay action for an order through a channel. It reads the server's order id and
 * status from the answer's pay object.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Creates the server's payment for an order. */
public final class PayCreateRequest extends PayRequest<PayCreateResult> {
    private PayCreateRequest(Context context, PayChannel<?> channel, PayOrder order) {
        // The action "create" is appended to Config.payUrl.
        super(context, "create", channel, order);
    }

    public static PayCreateRequest create(Context context, PayChannel<?> channel, PayOrder order) {
        PayCreateRequest request = new PayCreateRequest(context, channel, order);
        return request;
    }

    @Override
    protected PayCreateResult parse(JSONObject pay) {
        PayCreateResult result = new PayCreateResult();
        result.orderId = pay.optString("orderId");
        result.status = pay.optString("status");
        return result;
    }
}
