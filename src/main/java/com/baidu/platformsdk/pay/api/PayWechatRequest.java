/*
 * Sends the "wechat" pay action for an order through a channel. It reads orderId, the params text
 * and status from the answer's pay object.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Starts a WeChat payment; the answer is the JSON of WeChat's pay request. */
public final class PayWechatRequest extends PayRequest<PayWechatResult> {
    private PayWechatRequest(Context context, PayChannel<?> channel, PayOrder order) {
        // The action "wechat" is appended to Config.payUrl.
        super(context, "wechat", channel, order);
    }

    public static PayWechatRequest create(Context context, PayChannel<?> channel, PayOrder order) {
        PayWechatRequest request = new PayWechatRequest(context, channel, order);
        return request;
    }

    @Override
    protected PayWechatResult parse(JSONObject pay) {
        PayWechatResult result = new PayWechatResult();
        result.orderId = pay.optString("orderId");
        result.params = pay.optString("params");
        result.status = pay.optString("status");
        return result;
    }
}
