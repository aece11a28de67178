/*
 * Builds the "qqwallet" pay request for an order and turns the server's JSON answer into a
 * QqWalletResult with order id, token id and status. create adds no parameters beyond what the
 * superclass constructor receives.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

import android.content.Context;

import com.baidu.platformsdk.pay.api.PayRequest;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/** Starts a QQ Wallet payment; the answer is its token id. */
public final class QqWalletRequest extends PayRequest<QqWalletResult> {
    private QqWalletRequest(Context context, PayChannel<?> channel, PayOrder order) {
        super(context, "qqwallet", channel, order);
    }

    public static QqWalletRequest create(Context context, PayChannel<?> channel, PayOrder order) {
        QqWalletRequest request = new QqWalletRequest(context, channel, order);
        return request;
    }

    @Override
    protected QqWalletResult parse(JSONObject pay) {
        QqWalletResult result = new QqWalletResult();
        result.orderId = pay.optString("orderId");
        // An absent key leaves its field as an empty string rather than null, because optString
        // falls back to one.
        result.tokenId = pay.optString("tokenId");
        result.status = pay.optString("status");
        return result;
    }
}
