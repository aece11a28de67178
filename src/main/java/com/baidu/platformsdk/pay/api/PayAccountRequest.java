/*
 * Requests the account's pay holdings with a given token. It maps the answer's pay object onto a
 * PayAccount, reading its vouchers and kudian from two arrays.
 */
package com.baidu.platformsdk.pay.api;

import android.content.Context;

import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.data.PayAccount;

import org.json.JSONObject;

/** Asks for the account's balance, vouchers and kudian, with their types. */
public final class PayAccountRequest extends PayRequest<PayAccountResult> {
    /**
     * No channel or order is passed, so only the token is added here. It is put after the
     * PayRequest constructor has already put the account's own token under the same key.
     */
    private PayAccountRequest(Context context, String token) {
        super(context, "account", null, null);
        put("accountToken", token);
    }

    public static PayAccountRequest create(Context context, String token) {
        return new PayAccountRequest(context, token);
    }

    @Override
    protected PayAccountResult parse(JSONObject pay) {
        PayAccountResult result = new PayAccountResult();
        result.account = new PayAccount();
        result.account.balance = pay.optLong("balance");
        result.account.voucherCount = pay.optInt("voucherCount");
        result.account.voucherUseBalance = pay.optBoolean("voucherUseBalance");
        result.account.kudianUseBalance = pay.optBoolean("kudianUseBalance");
        org.json.JSONArray vouchers = pay.optJSONArray("vouchers");
        // A missing array adds nothing, because the loop checks for null on each pass.
        for (int i = 0; vouchers != null && i < vouchers.length(); i++) {
            JSONObject json = vouchers.optJSONObject(i);
            Voucher voucher = new Voucher();
            voucher.id = json.optString("id");
            voucher.amount = json.optDouble("amount");
            // An absent type keeps the default VOUCHER, but an unknown name makes valueOf throw.
            // In RequestManager.execute that exception ends as FORMAT_ERROR.
            voucher.type = Voucher.Type.valueOf(json.optString("type", voucher.type.name()));
            result.account.vouchers.add(voucher);
        }
        org.json.JSONArray kudians = pay.optJSONArray("kudians");
        for (int i = 0; kudians != null && i < kudians.length(); i++) {
            JSONObject json = kudians.optJSONObject(i);
            Kudian kudian = new Kudian();
            kudian.id = json.optString("id");
            kudian.amount = json.optDouble("amount");
            kudian.type = Kudian.Type.valueOf(json.optString("type", kudian.type.name()));
            result.account.kudians.add(kudian);
        }
        return result;
    }
}
