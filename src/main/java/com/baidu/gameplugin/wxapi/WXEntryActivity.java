/*
 * Receives the WeChat SDK's reply to a login (auth) request and hands it to the rest of the app.
 * onCreate and onNewIntent both pass the launching intent to handleIntent, which calls back onReq
 * or onResp. For an auth reply, onResp stores state, code and errCode in static fields of
 * MyApplication and sends an in-package broadcast that carries only a status number. A receiver
 * therefore has to read MyApplication once the broadcast arrives.
 */
package com.baidu.gameplugin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.gameplugin.MyApplication;
import com.baidu.gameplugin.ProxyActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Status sent for a login result; the pay activity sends 0, 2 or 3 on the same action, so
     * receivers tell the two apart by this value.
     */
    public static final int LOGIN = 666;
    private IWXAPI mWxAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWxAPI = WXAPIFactory.createWXAPI(this, MyApplication.appid, false);
        mWxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the intent keeps getIntent() matching the newest callback when a running
        // instance is reused.
        setIntent(intent);
        mWxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        if (ProxyActivity.debug) {
            Log.i("wxplugin", "WXEntryActivity" + resp.errCode + ", " + resp.errStr);
        }

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp respAuth = (SendAuth.Resp) resp;
                String state = respAuth.state;
                String code = respAuth.code;

                // Each auth reply overwrites the previous values, including on failure, where
                // errCode is nonzero.
                MyApplication.state = state;
                MyApplication.code = code;
                MyApplication.errCode = resp.errCode;

                if (ProxyActivity.debug) {
                    Log.i("wxplugin", "WXEntryActivity" + state + "," + resp.errCode);
                }

                Intent intent = new Intent();
                // Restricting the package means only receivers inside this app get the broadcast.
                intent.setPackage(this.getPackageName());
                intent.setAction("com.baidu.gameplugin.sdk.weixin.action");
                intent.putExtra("RESULT_STATUS", LOGIN);

                this.sendBroadcast(intent);
                finish();

                break;
            // Other reply types are only logged, and the activity is not finished here.
            default:
                if (ProxyActivity.debug) {
                    Log.i("wxplugin", "WXEntryActivity" + resp.errCode + ", " + resp.errStr);
                }
                break;
        }
    }
}
