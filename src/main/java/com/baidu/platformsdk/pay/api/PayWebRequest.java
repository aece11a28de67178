/*
 * Sends the "web" pay action for an order through a channel. It reads orderId, the page url and
 * status from the answer's pay object.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Starts a payment on the web cashier; the answer is its page. */
public final class PayWebRequest extends PayRequest<PayWebResult> {
    private PayWebRequest(Context context, PayChannel<?> channel, PayOrder order) {
        // The action "web" is appended to Config.payUrl.
        super(context, "web", channel, order);
    }

    public static PayWebRequest create(Context context, PayChannel<?> channel, PayOrder order) {
        PayWebRequest request = new PayWebRequest(context, channel, order);
        return request;
    }

    @Override
    protected PayWebResult parse(JSONObject pay) {
        PayWebResult result = new PayWebResult();
        result.orderId = pay.optString("orderId");
        result.url = pay.optString("url");
        result.status = pay.optString("status");
        return result;
    }
}
