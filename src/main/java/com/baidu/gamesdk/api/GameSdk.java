/*
 * Exposes a static game SDK facade in which most methods call PlatformSdk.getInstance, discard the
 * result and forward to the matching static PlatformSdk method. Asynchronous results come back
 * through nested PlatformCallback classes, which translate platform result codes into the codes
 * the game sees and forward them to the caller's IResponse. Login failures become -20 or -21, and
 * payment failures become -30, -31 or -32. Most of these callbacks skip the report when that
 * IResponse is null. initSdk turns the game's BDGameSDKSetting into a PlatformConfig for
 * PlatformSdk.init, and pay may go through a verification callback that starts the payment only
 * after verification succeeds.
 */
package com.baidu.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platform.SdkFacade;
import com.baidu.platform.util.AppUtil;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.PlatformSdk;
import com.baidu.platformsdk.SdkController;
import com.baidu.platformsdk.PlatformConfig;
import com.baidu.platformsdk.AppInfo;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.ChannelCallback;
import com.baidu.platformsdk.ActionListener;
import com.baidu.platformsdk.OrderInfo;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.config.ServerConfig;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public final class GameSdk {

	/**
	 * 开关
	 */
	public static boolean enabled = true;

	static Intent intent = null;

	public static void onPause(Context context) {
		PlatformSdk.getInstance();
		PlatformSdk.onPause(context);
	}

	public static void onResume(Context context) {
		PlatformSdk.getInstance();
		PlatformSdk.onResume(context);
	}

	public static void onExit(Context context) {
		PlatformSdk.getInstance();
		PlatformSdk.onExit(context);
	}

	public static void onStart(Context context) {
		PlatformSdk.getInstance();
		PlatformSdk.onStart(context);
	}

	public static void onEnter(Context context) {
		PlatformSdk.getInstance();
		PlatformSdk.onEnter(context);
	}

	public static void onLeave(Context context) {
		PlatformSdk.getInstance();
		PlatformSdk.onLeave(context);
	}

	public static void release() {

	}

	public static void setApplication(Context application) {
		PlatformSdk.getInstance();
		PlatformSdk.setApplication(application);
	}

	public static void initSdk(Context context, BDGameSDKSetting paramBDGameSDKSetting) {

		PlatformSdk.getInstance();
		Log.i("OPlatform", "Version: " + PlatformSdk.getVersion());

		PlatformSdk.getInstance();
		PlatformConfig config = new PlatformConfig();
		config.appId = paramBDGameSDKSetting.getAppID();
		config.appKey = paramBDGameSDKSetting.getAppKey();
		config.clientInfo = AppUtil.getClientInfo();
		// Only an explicit DEBUG domain selects the debug platform, and any other value, null
		// included, falls to RELEASE; likewise only PORTRAIT maps to orientation 1 and everything
		// else maps to 0.
		if (BDGameSDKSetting.Domain.DEBUG.equals(paramBDGameSDKSetting.getDomain())) {
			config.domain = PlatformConfig.Domain.DEBUG;
		} else {
			config.domain = PlatformConfig.Domain.RELEASE;
		}
		if (BDGameSDKSetting.Orientation.PORTRAIT.equals(paramBDGameSDKSetting.getOrientation())) {
			config.setOrientation(1);
		} else {
			config.setOrientation(0);
		}
		PlatformSdk.init(context, config);

		PlatformSdk.getInstance();
		PlatformSdk.setActionListener(new ActionListener() {

			@Override
			public void onAction(int action,String url) {
				Hashtable params = new Hashtable();
				params.put("act", String.valueOf(action));
				params.put("url", url);
			}

		});

	}

	public static boolean checkUpdate(Context context, IResponse<Integer> callback) {

		PlatformSdk.getInstance();
		// The IResponse is wrapped in ResponseAdapter, so the platform's code, description and
		// Integer payload reach the caller unchanged, while the returned boolean comes straight
		// from PlatformSdk.checkUpdate.
		return PlatformSdk.checkUpdate(context, new ResponseAdapter<Integer>(callback));

	}

	public static void exit(final Context context, final IResponse<Void> callback) {

		PlatformSdk.getInstance();
		// Exit shares LoginResultCallback with unbind, so a 0 result runs the login-success path
		// and -1002 or -1001 become -20 or -21.
		PlatformSdk.exit(context, LoginResultCallback.create(context, callback));

	}

	public static void initStats() {

		ServiceManager instance = ServiceManager.Holder.instance;

	}

	public static void initAds() {
		ServiceManager instance = ServiceManager.Holder.instance;
	}

	public static String getAdPlaceId(final BDGameSDK.AdPlaceIdType type) {
		return SdkFacade.getAdPlaceId(type);
	}

	public static void login(final Context context, final IResponse<Void> callback) {

		PlatformSdk.getInstance();
		// LoginCallback, unlike LoginResultCallback, reports every non-zero code and calls
		// setApplication before doing so.
		PlatformSdk.login(context, new LoginCallback(context, callback));

	}

	public static void logout(final Context context) {

		PlatformSdk.getInstance();
		PlatformSdk.logout(context);

	}

	public static void unbind(final Context context, final IResponse<Void> callback) {

		PlatformSdk.getInstance();
		PlatformSdk.unbind(context, LoginResultCallback.create(context, callback));

	}

	public static void onEvent(Context context, String eventID, Map<String, String> parames) {
		// An empty event id or an empty map is only logged and never sent; creating and catching
		// the exception gives Log.e a stack trace to print.
		if (TextUtils.isEmpty(eventID) || parames.isEmpty() || parames.size() == 0) {
			try {
				throw new Exception();
			} catch (Exception e) {
				Log.e("bdp_ontag", "Exception: eventId or map is empty", e);
			}
		} else {
			JSONObject obj = null;
			try {

				// JSONObject takes the map's entries as its fields; a failure here or inside
				// PlatformSdk.onEvent is logged and swallowed, so the caller gets no signal.
				obj = new JSONObject(parames);
				PlatformSdk.getInstance();
				PlatformSdk.onEvent(context, eventID, obj);

			} catch (Exception e) {

				Log.e("bdp_ontag", "Exception: eventId or map is error", e);

			}
		}

	}

	public static boolean pay(final Context activity, PayOrderInfo info, String extInfo, final IResponse<PayOrderInfo> response) {
		boolean networkAvailable = false;

		PlatformSdk.getInstance();
		AppInfo appInfo = PlatformSdk.getAppInfo(activity);

		// 服务端配置为 "0"（缺省 "1"）且应用信息允许时，先校验再支付
		ServerConfig serverConfig = ServerConfig.Holder.instance;
		// An empty or null payMode counts as "1". For example, payMode "0" with an enabled AppInfo
		// takes the verify route, while payMode "0" with a null AppInfo, or payMode "", pays
		// directly.
		String check = !TextUtils.isEmpty(serverConfig.payMode) ? serverConfig.payMode : "1";
		if (check.equals("0") && appInfo != null && appInfo.enabled) {
			PlatformSdk.getInstance();
			PlatformSdk.verify(activity, new PayCallback(activity, info, extInfo, response), 3);
			// The verify route returns true at once, and the real outcome arrives later through
			// PayCallback.
			return true;
		} else {
			PlatformSdk.getInstance();
			networkAvailable = PlatformSdk.pay(activity, info, extInfo, PayResultCallback.create(response));
		}
		// On the direct route the result is whatever PlatformSdk.pay returned.
		return networkAvailable;
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @return
	 */
	public static boolean isLogin() {

		PlatformSdk.getInstance();
		return PlatformSdk.isLogin();
	}

	public static boolean isEnableLogin() {

		PlatformSdk.getInstance();
		return PlatformSdk.isEnableLogin();
	}

	public static boolean queryOrder(Context context, String orderNo, IResponse<OrderInfo> response) {
		PlatformSdk.getInstance();
		return PlatformSdk.queryOrder(context, orderNo, new QueryCallback(response));
	}

	public static String getUid() {
		PlatformSdk.getInstance();
		return PlatformSdk.getLoginUid();
	}

	public static String getSdkVersion() {
		PlatformSdk.getInstance();
		return PlatformSdk.getSdkVersion();
	}

	public static String getChannelId(Context context) {
		PlatformSdk.getInstance();
		return PlatformSdk.getChannelId(context);
	}

	public static String getDeviceId() {
		PlatformSdk.getInstance();
		return PlatformSdk.getDeviceId();
	}

	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void setExitListener(final Activity activity, final IResponse<Void> callback) {

		// 包装回调后挂到账户管理器上
		PlatformSdk sdk = PlatformSdk.getInstance();
		// Builds the chain ShowExitCallback inside ExitCallbackWrapper inside
		// AccountSwitchListener and assigns it to the AccountManager singleton's exitListener
		// field, replacing any listener set there before.
		ShowExitCallback exitCallback = new ShowExitCallback(activity, callback);
		SdkController controller = SdkController.Holder.instance;
		PlatformSdk.ExitCallbackWrapper wrapper = new PlatformSdk.ExitCallbackWrapper(sdk, exitCallback);
		AccountManager.Holder.instance.exitListener = new SdkController.AccountSwitchListener(controller, wrapper);

	}

	public static AppInfo getAppInfo(final Context activity) {
		PlatformSdk.getInstance();
		return PlatformSdk.getAppInfo(activity);
	}

	public static void setTimeListener(final IResponse<Long> callback) {
		PlatformSdk.getInstance();
		PlatformSdk.setTimeListener(new ResponseAdapter<Long>(callback));
	}

	public static boolean queryTime(final IResponse<Long> callback) {
		PlatformSdk.getInstance();
		return PlatformSdk.queryTime(new ResponseAdapter<Long>(callback));
	}

	public static boolean isDebug() {
		PlatformSdk.getInstance();
		return PlatformSdk.isDebug();
	}

	/**
	 * 是否有Ad SDK
	 * 
	 * @return
	 */
	public static boolean hasAdSdk() {
		boolean hasAd = false;
		try {
			// Loading the class by name is the only test, and a ClassNotFoundException leaves
			// hasAd false.
			Class.forName("com.baidu.mobads.AdView");
			hasAd = true;
		} catch (ClassNotFoundException localClassNotFoundException) {
		}
		return hasAd;
	}

	/**
	 * Acts both as the channel handler handed to the delegate and as the ChannelCallback given to
	 * PlatformSdk. setActive(true) registers this object as PlatformSdk's channel callback, and
	 * setActive(false) clears it by passing null.
	 */
	public static final class ChannelListener implements ChannelHandler, ChannelCallback {
		private Context context;
		private ChannelDelegate listener;

		public ChannelListener(final Context context, final ChannelDelegate listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public final void onChannelEvent() {
			PlatformSdk.getInstance();
			PlatformSdk.handleChannelEvent();
		}

		@Override
		public final void setActive(final boolean logined) {
			if (logined) {
				PlatformSdk.getInstance();
				PlatformSdk.setChannelCallback(this);
			} else {
				PlatformSdk.getInstance();
				PlatformSdk.setChannelCallback((ChannelCallback) null);
			}
		}

		@Override
		public void attach(Context ctx) {
			if (this.listener != null) {
				// Hands the delegate this object as the handler; with a null delegate, attach does
				// nothing.
				this.listener.attach(ctx, this);
			}
		}

		@Override
		public String getChannelId() {
			// The id is a fixed constant and does not depend on the stored context.
			return "91";
		}
	}

	final static class LoginCallback implements PlatformCallback {

		private Context context;
		private IResponse<Void> response;
		/**
		 * Starts at 1 and only ever moves to 2, so once it is 2 every later failure goes straight
		 * to the reporting branch.
		 */
		private int step;

		LoginCallback(Context context, IResponse<Void> response) {
			this.response = response;
			this.context = context;
			this.step = 1;
		}

		@Override
		public void onResult(int resultCode, String resultDesc, Object extraData) {
			Log.i("Changer", "onCallback resultCode :" + resultCode);

			// On a non-zero code, step 1 (the constructor's value) goes on to step 2, which calls
			// setApplication with the context and reports -20 for a cancel, else -21.
			if (0 == resultCode) {
				LoginStateHelper.onLoginSuccess(context, response);
			} else {
				if (this.step == 1) {
					this.step = 2;
				}
				if (this.step == 2) {
					GameSdk.setApplication(context);
					if (null != response) {
						// The description is always the resource string bd_game_login_user_cancel,
						// whichever of -20 or -21 is sent.
						response.onResponse(resultCode == PlatformSdk.LOGIN_CANCEL ? -20 : -21,
								ResourceUtil.getString(context, "bd_game_login_user_cancel"), null);
					}
				}
			}
		}

	}

	final static class LoginResultCallback implements PlatformCallback {

		private LoginResultCallback(Context context, IResponse<Void> response) {
			this.response = response;
			this.context = context;
		}

		public static LoginResultCallback create(Context context, IResponse<Void> response) {

			return new LoginResultCallback(context, response);
		}

		private Context context;

		private IResponse<Void> response;

		@Override
		public void onResult(int paramInt, String paramString, Object paramObject) {
			// Only three codes produce a report: 0 runs the shared login-success path, -1002 maps
			// to -20 and -1001 maps to -21, and any other code reaches the caller as nothing at
			// all.
			if (0 == paramInt) {
				LoginStateHelper.onLoginSuccess(context, response);
			} else if (-1002 == paramInt) {
				if (null != response) {
					response.onResponse(-20, paramString, null);
				}
			} else if (-1001 == paramInt) {
				if (null != response) {
					response.onResponse(-21, paramString, null);
				}
			}
		}
	}

	final static class PayResultCallback implements PlatformCallback {

		private IResponse<PayOrderInfo> response;

		private PayResultCallback(IResponse<PayOrderInfo> response) {

			this.response = response;
		}

		public static PayResultCallback create(IResponse<PayOrderInfo> response) {

			return new PayResultCallback(response);
		}

		@Override
		public void onResult(int ret, String error, Object obj) {
			// obj is cast before response is checked for null, so a payload that is not a
			// PayOrderInfo throws ClassCastException even with no listener. For example, ret -3002
			// reports -31 and ret 5 falls to default and reports -32, while the message and order
			// pass through unchanged.
			PayOrderInfo origin = (PayOrderInfo) obj;
			if (null != response) {
				switch (ret) {
				case 0:
					response.onResponse(0, error, origin);
					break;
				case -3001:
					response.onResponse(-30, error, origin);
					break;
				case -3002:
					response.onResponse(-31, error, origin);
					break;
				default:
					response.onResponse(-32, error, origin);
					break;
				}
			}
		}

	}

	final static class PayCallback implements PlatformCallback {

		private IResponse<PayOrderInfo> response;
		private Context context;
		private PayOrderInfo info;
		private String extInfo;

		PayCallback(Context context, PayOrderInfo info, String extInfo, IResponse<PayOrderInfo> response) {
			this.context = context;
			this.info = info;
			this.extInfo = extInfo;
			this.response = response;
		}

		@Override
		public void onResult(int ret, String error, Object obj) {
			// A successful verification is first recorded through LoginStateHelper.onVerified,
			// then the real payment starts with the same info and extInfo and reports through
			// PayResultCallback; the boolean from this pay call is dropped. A failed verification
			// reports -30 with the original order info, the same code a -3001 payment result
			// yields.
			if (0 == ret) {
				LoginStateHelper.onVerified(context);
				PlatformSdk.getInstance();
				PlatformSdk.pay(context, info, extInfo, PayResultCallback.create(response));
			} else {
				if (null != response) {
					response.onResponse(-30, error, info);
				}
			}
		}

	}

	final static class ShowExitCallback implements PlatformCallback {

		private Activity activity;
		private IResponse<Void> response;

		ShowExitCallback(Activity activity, IResponse<Void> response) {
			this.activity = activity;
			this.response = response;
		}

		@Override
		public void onResult(int resultCode, String resultDesc, Object extraData) {
			Log.i("Changer", "onCallback resultCode :" + resultCode);
			// Only a 0 result is forwarded, through the login-success path; every other code is
			// logged above and goes no further.
			if (resultCode == 0) {
				LoginStateHelper.onLoginSuccess(activity, response);
			}
		}
	}

	final static class QueryCallback implements PlatformCallback {
		private IResponse<OrderInfo> response;

		QueryCallback(final IResponse<OrderInfo> response) {
			this.response = response;
		}

		@Override
		public void onResult(final int resultCode, final String description, final Object origin) {
			OrderInfo info = (OrderInfo) origin;
			if (null != response) {
				// Both branches forward the code unchanged, so the caller sees the platform's own
				// result codes, and only the payload is cast to OrderInfo.
				switch (resultCode) {
				case 0:
					response.onResponse(0, description, info);
					break;
				default:
					response.onResponse(resultCode, description, info);
					break;
				}
			}
		}
	}

	/**
	 * Generic pass-through used for update checks and time queries: the code, description and
	 * typed payload are forwarded as they are, and nothing happens when the wrapped IResponse is
	 * null.
	 */
	final static class ResponseAdapter<T> implements PlatformCallback<T> {
		private IResponse<T> response;

		ResponseAdapter(IResponse<T> response) {
			this.response = response;
		}

		@Override
		public void onResult(int resultCode, String description, T origin) {
			if (null != response) {
				response.onResponse(resultCode, description, origin);
			}
		}
	}
}
