/*
 * Asks the server how an order can be paid, by token and order id. It reads the amounts, the pay
 * type and the list of offered methods from the answer's pay object.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.data.PayMethod;

import org.json.JSONArray;
import org.json.JSONObject;

/** Asks how an order can be paid: its amount, what is left to pay, and the pay methods offered. */
public final class PayPrepareRequest extends PayRequest<PayPrepareResult> {
    private PayPrepareRequest(Context context, String token, String orderId) {
        super(context, "prepare", null, null);
        // No order object is passed to the super constructor, so the order id comes only from this
        // argument.
        put("accountToken", token).put("orderId", orderId);
    }

    public static PayPrepareRequest create(Context context, String token, String orderId) {
        return new PayPrepareRequest(context, token, orderId);
    }

    @Override
    protected PayPrepareResult parse(JSONObject pay) {
        PayPrepareResult result = new PayPrepareResult();
        result.orderId = pay.optString("orderId");
        result.amount = pay.optLong("amount");
        result.payableAmount = pay.optLong("payableAmount");
        // An absent payType defaults to 1, the same value that PayPrepareResult starts with.
        result.payType = pay.optInt("payType", 1);
        JSONArray methods = pay.optJSONArray("methods");
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject json = methods.optJSONObject(i);
            PayMethod method = new PayMethod();
            method.id = json.optString("id");
            method.name = json.optString("name");
            result.methods.add(method);
        }
        return result;
    }
}
