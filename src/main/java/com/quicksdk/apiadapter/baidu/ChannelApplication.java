/*
 * Sets up the channel at application start. attachBaseContext initialises the Baidu game SDK with
 * this application, and onCreate starts MiitHelper, whose callback writes the OAID into AppConfig
 * as channel_oaid. Any exception during that setup is caught and logged.
 */
package com.quicksdk.apiadapter.baidu;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.bun.miitmdid.core.JLibrary;
import com.quicksdk.utility.AppConfig;

public class ChannelApplication extends Application {
	/**
	 * Holding the helper in a static field keeps it referenced after initMsa returns.
	 */
	private static MiitHelper miit = null;
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.d("channel.baidu ", "attachBaseContext: 还没有初始化application");
		BDGameSDK.initApplication(this);
		Log.d("channel.baidu ", "attachBaseContext: 已经初始化application");
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initMsa(this);
	}

	//oaid初始化获取
	public static void initMsa(Application application) {

		try {
			JLibrary.InitEntry(application);
			miit= new MiitHelper(new MiitHelper.AppIdsUpdater() {
				@Override
				public void onIdsValid(String oaid, String vaid, String aaid) {
					Log.d("channel.", "oaid: " + oaid + "   vaid: " + vaid+"   aaid:" + aaid);
					AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
				}
			});
			miit.getDeviceIds(application);
		} catch (Exception e) {
			Log.e("channel.", "init MSA  Erro: " + e.toString());
			e.printStackTrace();
		}
	}
}
