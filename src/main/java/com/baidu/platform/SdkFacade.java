/*
 * Static entry points through which a game drives the SDK, all sharing the PlatformState
 * singleton. initSdk must come first: it stores context and config, shows a loading dialog, posts
 * a StartCallback to the dispatcher, persists app settings in preferences and starts push.
 * checkLoginAndSync and refreshAccount then read that state to sync or refresh the logged-in
 * account, with results arriving in AdCallback or InitCallback. The remaining methods show the
 * exit dialog, broadcast unread counts, query orders, resolve ad place ids and manage listeners
 * and the cache.
 */
package com.baidu.platform;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platform.cache.SdkCache;
import com.baidu.platform.request.AccountRefreshRequest;
import com.baidu.platform.request.OrderQueryRequest;
import com.baidu.platform.stats.StatisticsUtil;
import com.baidu.platform.util.AppUtil;
import com.baidu.platform.util.DebugConfig;
import com.baidu.platform.util.DeviceInfo;
import com.baidu.platform.util.LogUtil;
import com.baidu.platform.util.MessageUtil;
import com.baidu.platform.util.PrefsHelper;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platform.ui.loginad.AdDialogBase;
import com.baidu.platform.ui.loginad.AdDialogManager;
import com.baidu.platform.ui.loginad.CancelClickListener;
import com.baidu.platform.ui.loginad.CloseClickListener;
import com.baidu.platform.ui.loginad.ExitClickListener;
import com.baidu.platform.ui.loginad.LoginClickListener;
import com.baidu.platform.widget.LoadingDialog;
import com.baidu.platform.widget.LoadingView;
import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.LoginUser;
import com.baidu.platformsdk.SyncManager;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.AdPlaceResolver;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkFacade {

	/**
	 * Captured once at class load; it is the same object getInstance returns, so methods using
	 * either name see the same fields.
	 */
	private static PlatformState state = PlatformState.getInstance();
	
	public static void warmUp() {
	}
	
	/**
	 * Maps the ad type to a lookup key and returns the resolved place id when it is non-empty,
	 * otherwise the per-type default; a null type throws NullPointerException at the switch.
	 */
	public static String getAdPlaceId(BDGameSDK.AdPlaceIdType type) {
		String key = "";
		String defaultKey = "";
		switch (type) {
		case BANNER:
			defaultKey = "";
			key = "banner";
			break;
		case REWARD:
			defaultKey = "";
			key = "reward";
			break;
		case INTERSTITIAL:
			defaultKey = "";
			key = "inter";
			break;
		}
		RequestParams.getInstance();
		// Uses appContext, which checkLoginAndSync sets, so before that call the resolver is given
		// null.
		String pid = AdPlaceResolver.resolve(PlatformState.appContext, key);
		if (!TextUtils.isEmpty(pid)) {
			defaultKey = pid;
		}
		return defaultKey;
	}

	/**
	 * 广播未读消息数
	 */
	public static void broadcastUnreadCount(int count) {
		// Returns without broadcasting until initSdk has stored a context, because the broadcast
		// is sent through that context.
		final PlatformState platformState = PlatformState.getInstance();
		if (platformState.context == null) {
			return;
		}
		AdDialogBase.getInstance().adShown = true;
	    // Receivers registered for this action read the number from the unreadCount extra.
	    Intent intent = new Intent("com.baidu.ACTION_MESSAGE_REFRESH");
	    intent.putExtra("unreadCount", count);
	    platformState.context.sendBroadcast(intent);
	}
	
	public static void showExitDialog(final Activity activity, final ExitListener exitListener) {
		// Read once so the visibility choices below work from a single login snapshot.
		boolean logined = BDGameSDK.isLogined();

		// The dialog is built and shown only when DebugConfig.mode is 0, but the statistics calls
		// at the end run in every mode.
		if (DebugConfig.mode == 0) {
			AdDialogManager adDialogManager = AdDialogManager.getInstance();
			
			Dialog exitDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "bd_dialog_style_new"));
			// Touches outside do not dismiss it; the back key still can, since the dialog stays
			// cancelable.
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.setContentView(ResourceUtil.getLayoutId(activity, "bd_dialog_back_default"));

			TextView cancel = (TextView) exitDialog.findViewById(ResourceUtil.getViewId(activity, "bd_tv_cancel"));
			TextView exit = (TextView) exitDialog.findViewById(ResourceUtil.getViewId(activity, ""));
			TextView home = (TextView) exitDialog.findViewById(ResourceUtil.getViewId(activity, ""));

			RelativeLayout player = (RelativeLayout) exitDialog.findViewById(ResourceUtil.getViewId(activity, ""));
			ImageView close = (ImageView) exitDialog.findViewById(ResourceUtil.getViewId(activity, "bd_iv_back_close"));

			// Both branches hide the player area and show cancel; they differ only in whether the
			// close icon is visible.
			if (logined) { // 登录了
				close.setVisibility(View.VISIBLE);
				player.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
			} else { // 未登录
				close.setVisibility(View.GONE);
				player.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
			}

			// Each listener holds the AdDialogManager and this dialog; the exit listener also gets
			// the activity and the home listener gets exitListener.
			close.setOnClickListener(new CloseClickListener(adDialogManager, exitDialog));
			exit.setOnClickListener(new ExitClickListener(adDialogManager, exitDialog, activity));
			cancel.setOnClickListener(new CancelClickListener(adDialogManager, exitDialog));
			home.setOnClickListener(new LoginClickListener(adDialogManager, exitDialog, exitListener));
			
			exitDialog.show();
		}
		
		// onStart is called twice in a row, then a page event is logged for the activity, whether
		// or not the dialog appeared.
		StatisticsUtil.onStart();
        StatisticsUtil.onStart();
        StatisticsUtil.onPageEvent(activity, "");		
	}
	
	/**
	 * 设置application对象
	 */
	public static void setApplication(Application app) {
		// refreshAccount and queryOrder pass this Application into their requests, so it should be
		// set before they are called.
		state.application = app;
	}
	
	/**
	 * 检查登录状态并同步
	 */
	public static void checkLoginAndSync(final Context context) {
		final PlatformState platformState = PlatformState.getInstance();
		// appContext is stored before the null check, so a null context also sets the value
		// getAdPlaceId reads to null.
		PlatformState.appContext = context;
		if (context == null) {
			return;
		}
	
		// The cast requires an Activity; any other Context throws ClassCastException.
		Activity act = (Activity) context;
		if (act.isFinishing()) {
			Toast.makeText(context, "activity is finishing", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// When not logged in, the app's launch activity is restarted with CLEAR_TOP, yet execution
		// goes on to the cache reset below.
		if (!BDGameSDK.isLogined()) {
			Toast.makeText(context, "user unlogin", Toast.LENGTH_SHORT).show();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppUtil.getPackageName(context));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	
		// The old cache is cleared before a new SdkCache is built on this context, so each call
		// starts with a fresh cache.
		platformState.releaseCache();
		AdDialogBase.getInstance().adShown = true;
		platformState.cache = new SdkCache(context);

		// Sync is skipped without settings or in WEAK_LINE mode, though the cache reset above has
		// already happened.
		if (BDGameSDK.getSetting() == null || BDGameSDK.getSetting().getMode() == BDGameSDKSetting.SDKMode.WEAK_LINE) {
			return;
		}

		//同步一次
		LoginUser loginUser = BDGameSDK.getLoginUser(PlatformState.getInstance().context);
		// Sync runs at most once per calendar day: the stored date is read and then overwritten
		// with today's, and sync fires only if an old date existed and differs. For example, a
		// date stored yesterday triggers a sync today, the same day triggers none, and a first run
		// with nothing stored only writes the date.
		if (loginUser != null && loginUser.loggedIn) {
			String date = PrefsHelper.getInstance(PlatformState.getInstance().context).get("current_date");
			// Formatting uses the device's default time zone, so the day changes at local
			// midnight.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
			String nowDate = formatter.format(new Date());
			PrefsHelper.getInstance(PlatformState.getInstance().context).put("current_date", nowDate);
			
			if (TextUtils.isEmpty(date)) {
				// 第一次安装的时候 不走接口
				PrefsHelper.getInstance(PlatformState.getInstance().context).put("current_date", nowDate);
			} else if (!TextUtils.isEmpty(date) && !nowDate.equals(date)) {
				SyncManager.init();
				// The result reaches AdCallback, which starts GameApi only on code 0.
				SyncManager.sync(PlatformState.getInstance().context, new AdCallback(platformState, context), 1);
			}	
		}		
	}

	public static void initSdk(final Context context, AppConfig appConfig, SdkListener listener) {
        final PlatformState state = PlatformState.getInstance();
	
        // A logcontroller.json file at the external storage root turns on DebugConfig.logEnabled;
        // its contents are not read.
        File sdCard = Environment.getExternalStorageDirectory();  
        String path = sdCard.getAbsolutePath() + "/logcontroller.json"; 
        File file = new File(path);
        if(file.exists())
        	DebugConfig.logEnabled = true;
		
		// With both arguments the stored context and config are replaced. A context without config
		// shows the bd_init_error toast and stops. A null context skips both branches and
		// continues with whatever state is already stored.
		if (context != null && appConfig != null) {
			// init instance variable if parameters are provided.
			state.context = context;
			state.config = appConfig;
		} else if (context != null) {
			MessageUtil.showToast(context, context.getResources().getString(
							ResourceUtil.getStringId(context,"bd_init_error")));
			return;
		}
		
		// The listener is registered even when context is null and the stored state is reused.
		ListenerManager.add(listener);

		// add loading view
		if (state.context != null) {
			state.loadingView = new LoadingView(state.context);
			state.dialog = new LoadingDialog(state.context,ResourceUtil.getStyleId(state.context, "bd_fullscreen_dialog"));
			state.dialog.setCancelable(false);
			state.dialog.setContentView(state.loadingView);
			// show can throw, for example WindowManager.BadTokenException when the context's
			// window is gone; the error is swallowed and init continues without the dialog.
			try {
				state.dialog.show();
			} catch (Exception e) {
				
			}
		}

		// startTime is taken immediately before StartCallback is posted with the state and the
		// caller's context.
		state.startTime = System.currentTimeMillis();
		
		state.dispatcher.executor.post(new StartCallback(state, context));
        
		// Needs state.config from this call or an earlier one, otherwise a NullPointerException is
		// thrown. App id, key, game mode and ad flag are all persisted through PrefsHelper.
		PrefsHelper.getInstance(state.context).put("mAppid", state.config.appId);
		PrefsHelper.getInstance(state.context).put("mAppkey", state.config.appKey);
        PrefsHelper prefsHelper = PrefsHelper.getInstance(state.context);
        int gameMode = state.config.setting.mode;
        // The game mode goes through the raw SharedPreferences editor, and commit writes
        // synchronously, blocking until the value is stored.
        SharedPreferences.Editor editor = prefsHelper.prefs.edit();
        editor.putInt("mGameMode", gameMode);
        editor.commit();
        PrefsHelper.getInstance(state.context).put("enableAds", state.config.enableAds);
        
		// Any exception from push, logging or ad setup is logged and does not abort init, so the
		// first-start event below still runs.
		try {
			PushManager.startWork(state.context, 0, DebugConfig.pushApiKey);
			BasicPushNotificationBuilder b = new BasicPushNotificationBuilder();
			PushManager.setDefaultNotificationBuilder(state.context, b);
			
			Context context1 = state.context;
			try {
			  // Diagnostics run only when LogUtil is enabled. The config JSON file at the storage
			  // root is replaced with an empty JSON object. Then the logs record the version
			  // string getVersion also returns, the package, the app id and key read back from
			  // preferences, the version code and name, the main-thread status and the udid.
			  if (LogUtil.isEnabled()) {
				  File sdRoot = Environment.getExternalStorageDirectory();  
				  String rootPath = sdRoot.getAbsolutePath(); 
				  File rootFile = new File(rootPath);
				  if(rootFile.exists()){
					  try {
						  File coniFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/config_baidu.json");
						  if(coniFile.exists())
							  coniFile.delete();
						  
						  // try-with-resources closes the stream whether the write succeeds or
						  // fails; open and write errors are caught and printed below.
						  try (FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/config_baidu.json")) {
							  String json = "{}";
							  fos.write(json.getBytes());
						  }
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}      
				  }
			      String kString = "";
			      LogUtil.log(kString, "");
			      String vString = "1.1.2";
			      LogUtil.log(kString, vString);
			      LogUtil.log(kString, "");
			      LogUtil.log(kString, context1.getPackageName());
			      LogUtil.log("game_appid", PrefsHelper.getInstance(context1).get("mAppid"));
			      LogUtil.log("game_appkey", PrefsHelper.getInstance(context1).get("mAppkey"));
			      LogUtil.log("game_versionCode", "" + context1.getPackageManager().getPackageInfo(context1.getPackageName(), 0).versionCode);
			      LogUtil.log("game_versionName", context1.getPackageManager().getPackageInfo(context1.getPackageName(), 0).versionName);
			      LogUtil.log(kString, LogUtil.getInfo());
			      // Logs whether initSdk was called on the main thread.
			      LogUtil.log(kString, (Looper.myLooper() == Looper.getMainLooper()) + "");
			      //获取uuid
			      LogUtil.log("udid", DeviceInfo.getUdid());
			  }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		  	// The ad provider is created by reflection only when mobile ads are supported; any
		  	// failure, such as a missing class, is logged and ad setup is skipped.
		  	if (BDGameSDK.isSupportMobAd()) {
		  		try {
		  			AdProvider adp = (AdProvider) Class.forName("").newInstance();
		  			// The provider gets appContext, set by checkLoginAndSync, rather than the
		  			// context given to this method.
		  			adp.setContext(PlatformState.appContext);
		  			adp.init();
		  		} catch (Exception e) {
		  			Log.i("OPlatform", "no mobad sdk");
		  		}	
		  	}	 
		} catch (Exception e) {
			Log.i(" OPlatform", "", e);
		}
		
		// The appFirstStart flag makes this event fire once until preferences are cleared; it is
		// written after the event, so a crash between the two repeats the event on the next
		// launch.
		if (!PrefsHelper.getInstance(state.context).contains("appFirstStart")) {
	        StatisticsUtil.onStart();
	        StatisticsUtil.onEvent("");
	        PrefsHelper.getInstance(state.context).put("appFirstStart", true);
		}	
	}
	
	/**
	 * 刷新账号信息
	 */
	public static void refreshAccount(SdkListener listener) {
		PlatformState platformState = PlatformState.getInstance();
        // The listener is stored before the login check, so it replaces any earlier one even when
        // no request is sent.
        platformState.listener = listener;
		if (BDGameSDK.isLogined()) {
			LoginUser loginUser = BDGameSDK.getLoginUser(platformState.context);
			if (loginUser == null) {
				return;
			}
			// Needs config from initSdk; loginType is sent alongside the current session id.
			int loginType = platformState.config.loginType;
			Log.i("Changer", "");
			Application application = platformState.application;
	        // InitCallback gets the response: on failure it reports to this listener, on success
	        // it updates the cache entry and reports the session.
	        InitCallback callback = new InitCallback(platformState);
	
	        AccountRefreshRequest req = AccountRefreshRequest.create(application, AccountManager.Holder.instance.session.getSessionId(), loginType);
	        RequestManager.create().enqueue(req, CallbackWrapper.wrap(callback));			
		}
	}
	
	/**
	 * 查询订单
	 */
	public static void queryOrder(String orderId) {
		PlatformState platformState = PlatformState.getInstance();
		Application application = platformState.application;
        NoopCallback callback = new NoopCallback(platformState);

        // A null or empty order id sends nothing; otherwise the query goes out with the current
        // session id, and NoopCallback drops its result.
        if (!TextUtils.isEmpty(orderId)) {
            OrderQueryRequest req = OrderQueryRequest.create(application, AccountManager.Holder.instance.session.getSessionId(), orderId);
            RequestManager.create().enqueue(req, CallbackWrapper.wrap(callback));
        }
	}
	
	/**
	 * 释放缓存
	 */
	public static void releaseCache() {
		// Exceptions from clearing are swallowed, so callers see no Exception from here.
		try {
			state.releaseCache();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 设置悬浮窗监听
	 */
	public static void setSuspendWindowCallback(SdkListener listener) {
		LogUtil.log("SuspendWindowCallBack\u60ac\u6d6e\u7a97\u56de\u8c03\u65b9\u6cd5", "true");
		// Kept by ListenerManager as the suspend-window callback, apart from the listeners added
		// in initSdk.
		ListenerManager.setSuspendCallback(listener);
	}
	
	/**
	 * 关闭弹窗
	 */
	public static void closeDialog() {
		AdDialogManager.getInstance().closeAll();
	}
	
	/**
	 * 删除listener
	 */
	public static void removeListener(SdkListener listener) {
		// Removes a listener added through initSdk; the one refreshAccount stores lives in
		// PlatformState and stays in place.
		ListenerManager.remove(listener);
	}

	/**
	 * The same literal is logged in initSdk, so both must be changed together.
	 */
	public static String getVersion() {
		return "1.1.2";
	}
}
