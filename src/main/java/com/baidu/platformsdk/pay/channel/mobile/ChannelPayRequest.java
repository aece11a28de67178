/*
 * Builds the "channel" pay request for an order and reads its answer. create adds the phone
 * number, password and verification code to the request. parse turns the server's JSON into a
 * ChannelPayResult holding the order id, status and message.
 */
package com.baidu.platformsdk.pay.channel.mobile;

import android.content.Context;

import com.baidu.platformsdk.pay.api.PayRequest;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Pays from a phone's account with its number, password and the code sent to it. */
public final class ChannelPayRequest extends PayRequest<ChannelPayResult> {
    private ChannelPayRequest(Context context, PayChannel<?> channel, PayOrder order) {
        super(context, "channel", channel, order);
    }

    public static ChannelPayRequest create(Context context, PayChannel<?> channel, PayOrder order, String mobile, String password, String verificationCode) {
        ChannelPayRequest request = new ChannelPayRequest(context, channel, order);
        // create passes the three values on exactly as given and does no checking of its own.
        request.put("mobile", mobile).put("password", password).put("verificationCode", verificationCode);
        return request;
    }

    @Override
    protected ChannelPayResult parse(JSONObject pay) {
        ChannelPayResult result = new ChannelPayResult();
        // A key missing from the answer leaves its field as an empty string, not null, because
        // optString falls back to one.
        result.orderId = pay.optString("orderId");
        result.status = pay.optString("status");
        result.message = pay.optString("message");
        return result;
    }
}
