/*
 * Sends an order query to the pay URL plus "query", carrying the account token, a session id and
 * the order id, and maps the server's "pay" object to an OrderInfo.
 */
package com.baidu.platform.request;

import android.content.Context;

import com.baidu.platformsdk.OrderInfo;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.Config;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** Asks the server for an order's state. */
public final class OrderQueryRequest extends BaseRequest<OrderInfo> {
    private OrderQueryRequest(Context context) {
        super(context, Config.payUrl + "query", RequestParams.getInstance());
    }

    public static OrderQueryRequest create(Context context, String sessionId, String orderId) {
        OrderQueryRequest request = new OrderQueryRequest(context);
        // The token is read from AccountManager when the request is built, not when it is sent.
        request.put("accountToken", AccountManager.Holder.instance.getToken()).put("sessionId", sessionId)
                .put("orderId", orderId);
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, OrderInfo> result,
                                 JSONObject responseObject) {
        JSONObject pay = responseObject.optJSONObject("pay");
        // An OrderInfo is built only when httpCode is 0 and "pay" is present; otherwise
        // result.result stays untouched, yet true is still returned.
        if (httpCode == 0 && pay != null) {
            OrderInfo info = new OrderInfo();
            info.orderId = pay.optString("orderId");
            info.status = pay.optString("status");
            // optLong gives 0 for a missing or non-numeric amount.
            info.amount = pay.optLong("amount");
            // The product name comes from the server's "goodsName" key.
            info.productName = pay.optString("goodsName");
            result.result = info;
        }
        return true;
    }
}
