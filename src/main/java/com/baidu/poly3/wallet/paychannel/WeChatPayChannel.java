/*
 * Sends a WeChat OpenSDK PayReq built from payInfo and later maps the BaseResp errCode to a
 * callback code. pay checks the input and the appId, then whether WeChat is installed and its API
 * level, then sends the request. Only a successful send stores the listener in the static callback
 * field. The static handlerPayResult reports through that field and clears it in every branch,
 * null response included.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayChannel {

    /**
     * Keys read from payInfo by getPayReq; packageValue comes from the "packagealias" key.
     */
    private static final String KEY_NONCE_STR = "noncestr";
    private static final String KEY_PACKAGE_ALIAS = "packagealias";
    private static final String KEY_APPID = "appid";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_PREPAYID = "prepayid";

    private static final String KEY_PARTNERID = "partnerid";

    private static final int WX_PAY_SUCCESS = 0;
    private static final int WX_PAY_FAILED = -1;
    private static final int WX_PAY_CANCEL = -2;

    private static String payChannel;
    private static final String KEY_SIGN = "sign";

    /**
     * Static so the static handlerPayResult can reach the listener of the pending payment.
     */
    private static ChannelPayCallback callback;

    /**
     * Copies seven payInfo fields into a new PayReq, where optString turns missing keys into "".
     * Null data or null payInfo gives a PayReq whose fields are left unset.
     */
    private PayReq getPayReq(ChannelPayInfo data) {

        PayReq req = new PayReq();
        if (null != data && null != data.payInfo) {
            req.appId = data.payInfo.optString(KEY_APPID);
            req.partnerId = data.payInfo.optString(KEY_PARTNERID);
            req.prepayId = data.payInfo.optString(KEY_PREPAYID);
            req.packageValue = data.payInfo.optString(KEY_PACKAGE_ALIAS);
            req.nonceStr = data.payInfo.optString(KEY_NONCE_STR);
            req.timeStamp = data.payInfo.optString(KEY_TIMESTAMP);
            req.sign = data.payInfo.optString(KEY_SIGN);
        }

        return req;
    }

    public void pay(Activity activity, ChannelPayInfo data, ChannelPayCallback listener) {
        try {
            // Reported at once with code 3, and nothing is sent.
            if (null == data || null == data.payInfo) {
                listener.onResult(3, "wx pay info error");
                return;
            }

            payChannel = data.channel;
            PayReq req = getPayReq(data);
            // A missing appid key comes through as "" and is reported as "-104".
            if(TextUtils.isEmpty(req.appId)){
                StatusResult payResultObj;
                payResultObj = new StatusResult("-104", "调起微信支付失败");

                listener.onResult(3, payResultObj.toString());

                return;
            }


            // Created without an appId, then registered with the appId from the request.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            api.registerApp(req.appId);

            StatusResult payResultObj;

            // Not installed: show a toast and report "-101".
            if (!api.isWXAppInstalled()) {
                //提示用户去安装微信
                Toast.makeText(activity, "您没有安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                payResultObj = new StatusResult("-101", "没有安装微信");

                listener.onResult(3, payResultObj.toString());

                return;
            } else if (api.getWXAppSupportAPI() < 570425345) {
                //微信版本过低
                Toast.makeText(activity, "微信版本不支持，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                payResultObj = new StatusResult("-102", "微信版本不支持");

                listener.onResult(3, payResultObj.toString());

                return;
            }

            boolean result = api.sendReq(req);
            // When sendReq fails, "-404404" is reported and the callback is not stored.
            if (!result) {
                payResultObj = new StatusResult("-404404", "调起微信支付失败");

                listener.onResult(3, payResultObj.toString());

                return;
            }

            // Stored only after a successful send, so the next response is tied to this payment.
            callback = listener;

        } catch (Throwable e) {
            if (listener != null) {
                StatusResult payResultObj = new StatusResult("-404404", "调起微信支付失败");
                listener.onResult(3, payResultObj.toString());
            }
            Logger.error("WeChatPay Error", e);
        }
    }


    public static void handlerPayResult(Context context, BaseResp baseResp) {

        StatusResult payResultObj;
        // A null response is reported as "-1001" with code 3.
        if (baseResp == null) {
            if (null != callback) {
                payResultObj = new StatusResult("-1001", "微信返回失败");
                callback.onResult(3, payResultObj.toString());
            }

        } else {

            // Example: errCode 0 gives code 0 with a fixed success message, -2 gives 2, and -1 or
            // any other value gives 3, each with errStr.
            if (baseResp.errCode == WX_PAY_SUCCESS) {
                if (null != callback) {
                    payResultObj = new StatusResult(baseResp.errCode, "微信支付成功");
                    callback.onResult(0, payResultObj.toString());
                }
            } else if (baseResp.errCode == WX_PAY_CANCEL) {
                if (null != callback) {
                    payResultObj = new StatusResult(baseResp.errCode, baseResp.errStr);
                    callback.onResult(2, payResultObj.toString());
                }
            } else {
                if (null != callback) {
                    payResultObj = new StatusResult(baseResp.errCode, baseResp.errStr);
                    callback.onResult(3, payResultObj.toString());
                }
            }
        }
        // Cleared in every branch, so repeated responses reach no listener.
        callback = null;
    }
}
