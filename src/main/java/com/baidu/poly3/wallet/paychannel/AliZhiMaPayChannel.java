/*
 * Starts a scheme-based payment and later turns the Intent sent back to the app into a callback
 * result. pay opens the URL from payInfo and stores the listener in a static field. The static
 * handleDrmbResult reads that field, reports once and clears it. pay must run before the result
 * arrives, or the result has no listener to reach.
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

public class AliZhiMaPayChannel {

    private static final String KEY_SCHEME = "scheme";
    private static final String KEY_STATUS_CODE = "statusCode";
    private static final String KEY_TYPE = "type";

    private static final String POLY_ALI_ZHIMA_SUCCESS_RESULT = "0";
    private static final String POLY_ALI_ZHIMA_FAILE_RESULT = "2";

    /**
     * Static because the result handler is static and has no instance of this class.
     */
    private static ChannelPayCallback sCallback;

    public void pay(Activity activity, ChannelPayInfo data, ChannelPayCallback listener) {
        if (null == data || null == data.payInfo) {
            listener.onResult(3, "alizhima pay info error");
            return;
        }

        // A missing scheme key passes "" to openSchema.
        String payUrl = data.payInfo.optString(KEY_SCHEME, "");
        OpenApp.openSchema(activity, payUrl);

        sCallback = listener;
    }

    public static void handleDrmbResult(Context context, Intent resultData) {

        // A null Intent reports code 3 and returns before the reset at the end.
        if (resultData == null) {
            if (null != sCallback) {
                StatusResult payResultObj = new StatusResult(3, "芝麻先享返回失败");
                sCallback.onResult(3, payResultObj.toString());
            }

            return;
        }

        String statusCode = resultData.getStringExtra(KEY_STATUS_CODE);

        String type = resultData.getStringExtra(KEY_TYPE);

        int resultType;
        // Example: statusCode "0" gives code 0, while "2", any other value or a missing extra
        // gives code 2.
        if (POLY_ALI_ZHIMA_SUCCESS_RESULT.equals(statusCode)) {
            resultType = 0;
        } else {
            resultType = 2;
        }

        // put with a null value stores no key, so missing extras are left out of the JSON.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put(KEY_STATUS_CODE, statusCode);
            resultJson.put(KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("statusCode ---> " + statusCode);
        Logger.debug("resultJson ---> " + resultJson.toString());

        if (null != sCallback) {
            StatusResult payResultObj = new StatusResult(resultType, resultJson.toString());
            sCallback.onResult(resultType, payResultObj.toString());
        }

        // Cleared so that a later Intent with no pending payment reaches no listener.
        sCallback = null;
    }
}
