/*
 * Opens a WeChat mini program through the OpenSDK and later turns the reply's extMsg JSON into a
 * callback result. pay checks the appid, whether WeChat is installed and its API level, then sends
 * a WXLaunchMiniProgram.Req built from payInfo. Only a successful send stores the listener in a
 * static field. The static handleWxMiniProgramResult handles launch responses of type 19, reports
 * once and clears that field. Each failure in pay reports code 3 with its own status string.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatMiniProgramPayChannel {

    /**
     * Keys read from the extMsg JSON that the mini program sends back.
     */
    private static final String KEY_STATUS_CODE = "statusCode";
    private static final String KEY_RESULT = "result";
    private static final String KEY_FLAG = "flag";
    /**
     * When the flag field holds this value, the mini program's own statusCode becomes the callback
     * code.
     */
    private static final String CASHIER_FLAG = "cashierSDK";

    private static final String KEY_APPID = "appid";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PATH = "path";
    private static final String KEY_MINIPROGRAM_TYPE = "miniprogramType";

    private static final int WX_PAY_SUCCESS = 0;
    private static final int WX_PAY_FAILED = -1;
    private static final int WX_PAY_CANCEL = -2;
    private static final String KEY_SIGN = "sign";

    /**
     * Static so the static response handler can reach the listener of the pending launch.
     */
    private static ChannelPayCallback sCallback;

    public void pay(Activity activity, ChannelPayInfo data, ChannelPayCallback listener) {

        try {
            // Everything in pay runs inside try, so any throw is reported as "-404404" with code
            // 3.
            if (null == data || null == data.payInfo) {
                listener.onResult(3, "wx pay info error");
                return;
            }

            String appId = data.payInfo.optString(KEY_APPID);
            // optString gives "" for a missing appid, so a missing key also ends here with "-104".
            if(TextUtils.isEmpty(appId)){
                StatusResult payResultObj;
                payResultObj = new StatusResult("-104", "调起微信支付失败");

                listener.onResult(3, payResultObj.toString());

                return;
            }


            // Created with the appid and registered before the install and version checks use it.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            api.registerApp(appId);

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

            WXLaunchMiniProgram.Req miniRegister = new WXLaunchMiniProgram.Req();
            miniRegister.userName = data.payInfo.optString(KEY_USER_NAME);
            miniRegister.path = data.payInfo.optString(KEY_PATH);
            // optInt gives 0 when the key is missing.
            miniRegister.miniprogramType = data.payInfo.optInt(KEY_MINIPROGRAM_TYPE);


            // When sendReq fails, "-404404" is reported and the listener is not stored, so no
            // later response reaches it.
            boolean result = api.sendReq(miniRegister);
            if (!result) {
                payResultObj = new StatusResult("-404404", "调起微信支付失败");

                listener.onResult(3, payResultObj.toString());

                return;
            }

            // Stored only after a successful send, so a later response belongs to this launch.
            sCallback = listener;

        } catch (Throwable e) {
            if (listener != null) {
                StatusResult payResultObj = new StatusResult("-404404", "调起微信支付失败");
                listener.onResult(3, payResultObj.toString());
            }
            Logger.error("WeChatPay Error", e);
        }
    }

    public static void handleWxMiniProgramResult(Context context, BaseResp baseResp){

        // A null response or one of another type is ignored and leaves sCallback as it is.
        if (null != baseResp && baseResp instanceof WXLaunchMiniProgram.Resp) {

            WXLaunchMiniProgram.Resp miniResp = (WXLaunchMiniProgram.Resp) baseResp;


            //拉起小程序的回调
            if(19==miniResp.getType()){
                String result = miniResp.extMsg; //小程序返回的扩展信息



                try {
                    // Malformed extMsg throws here, and the catch block then reports code 3 with
                    // the response's errCode and errStr.
                    JSONObject resultJson = new JSONObject(result);

                    Logger.debug("respJson:" + resultJson.toString());

                    String flag = resultJson.optString(KEY_FLAG, "");
                    // A missing statusCode becomes -1, which is passed on unchanged as the
                    // callback code when the flag matches.
                    int statusCode = resultJson.optInt(KEY_STATUS_CODE, WX_PAY_FAILED);

                    String statusResult = resultJson.optString(KEY_RESULT, "");

                    // Example: {"flag":"cashierSDK","statusCode":0,"result":"ok"} gives
                    // onResult(0, ...), while any other flag gives code 3 built from errCode and
                    // errStr.
                    if(TextUtils.equals(CASHIER_FLAG,flag)){
                        //区分是收银台sdk的发起结果还是第三方sdk的
                        if (null != sCallback) {
                            StatusResult payResultObj = new StatusResult(statusCode, statusResult);
                            sCallback.onResult(statusCode, payResultObj.toString());
                        }
                    }else{

                        if (null != sCallback) {
                            StatusResult payResultObj = new StatusResult(baseResp.errCode, baseResp.errStr);
                            sCallback.onResult(3, payResultObj.toString());
                        }
                    }

                } catch (Exception e) {
                    Logger.debug("WeChatMiniProgramPayChannel:" + e.getMessage());

                    if (null != sCallback) {
                        StatusResult payResultObj = new StatusResult(baseResp.errCode, baseResp.errStr);
                        sCallback.onResult(3, payResultObj.toString());
                    }
                }

                // Cleared after every type-19 response, whether it parsed or not, so repeated
                // responses reach no listener.
                sCallback = null;

            }
        }
    }
}
