/*
 * Receives the WeChat SDK's reply to a payment and reports it as a status number. onCreate and
 * onNewIntent feed the intent to handleIntent, which calls onResp. For a pay reply, onResp maps
 * the error code to a RESULT_STATUS value and broadcasts it on the same in-package action the
 * login activity uses.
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyApplication.appid, false);
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(ProxyActivity.debug){
			Log.i("wxplugin","WXPayEntryActivity"+resp.errCode+", "+resp.errStr);
		}
		Intent intent = new Intent();
		intent.setPackage(this.getPackageName());
		intent.setAction("com.baidu.gameplugin.sdk.weixin.action");
		
		// Replies of any other type send nothing and leave the activity open.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
			// The mapping is 0 to 0, -2 to 3, and -3, -4, -5 or any other code to 2; for example,
			// errCode -1 falls to the default branch and reports 2.
			switch (resp.errCode) {
			case 0:
				intent.putExtra("RESULT_STATUS", 0);
				this.sendBroadcast(intent);
				finish();
				break;
			case -3:
			case -4:
			case -5:
				intent.putExtra("RESULT_STATUS", 2);
				this.sendBroadcast(intent);
				finish();
				break;
			case -2:
				intent.putExtra("RESULT_STATUS", 3);
				this.sendBroadcast(intent);
				finish();
				break;
			default:
				intent.putExtra("RESULT_STATUS", 2);
				this.sendBroadcast(intent);
				finish();
				break;
			}
		}
	}
}
