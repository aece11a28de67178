/*
 * Base of the pay calls. The constructor fixes the URL from Config.payUrl plus the action and puts
 * the account token, channel and order fields. buildRequestBody() adds the detail and method just
 * before sending, and parseResponse() hands the answer's pay object to the subclass's parse().
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.Config;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayMethod;
import com.baidu.platformsdk.pay.data.PayOrder;

import org.json.JSONObject;

/**
 * A call on the pay service ("/pay/ACTION") for an order through a channel, sent with the
 * account's token; the detail, config and method chosen are sent along. The answer's "pay" object
 * is read by parse().
 */
public abstract class PayRequest<T> extends BaseRequest<T> {
    public PayDetail detail;
    public PayConfig config;
    public PayMethod method;

    protected PayRequest(Context context, String action, PayChannel<?> channel, PayOrder order) {
        super(context, Config.payUrl + action, RequestParams.getInstance());
        put("accountToken", AccountManager.Holder.instance.getToken());
        if (channel != null) {
            put("channel", channel.id);
        }
        if (order != null) {
            put("orderId", order.orderId).put("goodsName", order.goodsName).put("amount", order.amount)
                    .put("extInfo", order.extInfo).put("cpUid", order.cpUid);
        }
    }

    /**
     * Runs at send time, so a detail or method set after construction is still included.
     */
    @Override
    public JSONObject buildRequestBody(RequestParams params) {
        if (detail != null) {
            put("selectedId", detail.selectedId).put("voucherId", detail.voucherId);
        }
        if (method != null) {
            put("method", method.id);
        }
        return body;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, T> result,
                                 JSONObject responseObject) {
        // For any code other than 0 the answer needs no pay object. Returning true keeps the
        // server's code and message, and RequestManager then passes a null result.
        if (httpCode != 0) {
            return true;
        }
        JSONObject pay = responseObject.optJSONObject("pay");
        // A successful answer without a pay object fails the parse, and RequestManager reports it
        // as FORMAT_ERROR with this error text.
        if (pay == null) {
            result.error = getErrorMessage("pay");
            return false;
        }
        result.result = parse(pay);
        return true;
    }

    protected abstract T parse(JSONObject pay);
}
