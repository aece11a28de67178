/*
 * Opens a wallet app through a fixed scheme and later turns the Intent sent back to the app into a
 * callback result. pay builds the URL from payInfo and keeps the listener in a static field. The
 * static handleDrmbResult maps procSts to a callback code, packs the four returned extras into
 * JSON, reports once and clears the listener. pay must run first for the result to reach anyone.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.OpenApp;

import org.json.JSONException;
import org.json.JSONObject;

public class DrmbPayChannel {

    private static final String KEY_DECP_ORDER_NO = "orderNo";
    private static final String KEY_DECP_PROCESS_STATUS = "procSts";
    private static final String KEY_DECP_TRADE_DATE_TIME = "trdDtTm";
    private static final String KEY_DECP_PROCESS_INFORMATION = "procInf";

    private static final String KEY_SCHEME = "scheme";

    private static final String DECP_PAY_SCHEME = "dcep://uniwallet/unipay";
    private static final String DECP_PAY_STATUS_SUCCESS = "0000";
    private static final String DECP_PAY_STATUS_FAIL = "0001";
    private static final String DECP_PAY_STATUS_CANCEL = "0002";
    private static final String DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_SUCCESS = "0003";
    private static final String DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_FAIL = "0004";

    /**
     * Static because the static result handler reads it and no instance of this class exists then.
     */
    private static ChannelPayCallback sCallback;

    /**
     * 数币支付，通过 scheme 拉起数币钱包
     */
    public void pay(Activity activity, ChannelPayInfo data, ChannelPayCallback listener) {

        //处理数币
        if (null == data || null == data.payInfo) {
            // Reported at once with code 3, and no app is opened.
            listener.onResult(3, "drmb pay info error");
            return;
        }

        String payUrl = DECP_PAY_SCHEME + "?" + data.payInfo.optString(KEY_SCHEME, "");
        OpenApp.openSchema(activity, payUrl);

        sCallback = listener;
    }

    public static void handleDrmbResult(Context context, Intent resultData) {

        // A null Intent reports code 3 and returns before the reset at the end.
        if (resultData == null) {
            if (null != sCallback) {
                StatusResult payResultObj = new StatusResult(3, "数币返回失败");
                sCallback.onResult(3, payResultObj.toString());
            }

            return;
        }

        String orderNo = resultData.getStringExtra(KEY_DECP_ORDER_NO);

        String status = resultData.getStringExtra(KEY_DECP_PROCESS_STATUS);

        String time = resultData.getStringExtra(KEY_DECP_TRADE_DATE_TIME);
        String description = resultData.getStringExtra(KEY_DECP_PROCESS_INFORMATION);

        int payResult;
        // Example: "0000", "0003" and "0004" give code 0, "0002" gives 2, and "0001", any other
        // value or a missing extra gives 3.
        if (DECP_PAY_STATUS_SUCCESS.equals(status) || DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_SUCCESS.equals(status) || DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_FAIL.equals(status)) {
            payResult = 0;
        } else {
            if (DECP_PAY_STATUS_CANCEL.equals(status)) {
                payResult = 2;
            } else {
                payResult = 3;
            }
        }

        // Extras that are missing come back as null, and put then leaves their keys out of the
        // JSON.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put(KEY_DECP_ORDER_NO, orderNo);
            resultJson.put(KEY_DECP_PROCESS_STATUS, status);
            resultJson.put(KEY_DECP_TRADE_DATE_TIME, time);
            resultJson.put(KEY_DECP_PROCESS_INFORMATION, description);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("resultJson:" + resultJson.toString());

        if (null != sCallback) {
            StatusResult payResultObj = new StatusResult(payResult, resultJson.toString());
            sCallback.onResult(payResult, payResultObj.toString());
        }

        // Cleared so that a later result with no pending payment reaches no listener.
        sCallback = null;
    }
}
