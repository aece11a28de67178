/*
 * Adapts BDGameSDK to the YmnChannelInterface channel plugin and turns SDK callbacks into numeric
 * result codes sent through sendResult. Application-level setup runs once in onInit when it is
 * given an Application. SDK init runs once, on the UI thread, the first time onContextChanged sees
 * an Activity; later context changes only resend the init-success codes. A successful login stores
 * uid, which pay requires, and the isSingle flag from metadata decides whether pay reports results
 * directly or calls checkOrder.
 */
package com.renvanex.ymnsdk.bdcombined;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.update.GameUpdateInfo;
import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

@YPlugin(
		entrance = YPlugin.Entrance.APPLICATION,
		strategy = YPlugin.Policy.FORCE
)

public class BDCombinedInterface extends YmnChannelInterface {
	/**
	 * These flags are static, so every instance in the process shares them: firstInitApp guards
	 * the one-time application setup and isInited the one-time SDK init, which is cleared again if
	 * init fails.
	 */
	private static volatile boolean firstInitApp = false;
	private static volatile boolean isInited = false;
	private static final String BD_QUERY_GAME_UPDATE_INFO = "query_game_update_info";
	private static final int CODE_BD_QUERY_GAME_UPDATE_INFO = 10204002;
	private static final String BD_GET_PLAYINFO = "bd_get_playinfo";
	private static final int BD_GET_PLAYINFO_SUCCESS = 10204000;
	private static final int BD_GET_PLAYINFO_FAIL = 10204001;
	/**
	 * Set only by a successful login callback; pay refuses to proceed while it is empty.
	 */
	private String uid;
	private boolean isSingle = false;
	@Override
	public void onInit(Context context) {
		super.onInit(context);
		if(context instanceof Application && !firstInitApp){
			firstInitApp = true;
			ResourceHelper.initResourceR(context);//初始化id
			BDGameSDK.initApplication((Application) context);
		}

		// Metadata BD_IS_SINGLE equal to "true" marks a single-player game, which changes the
		// platformUserType added on login and how pay results are handled.
		if (getMetaData("BD_IS_SINGLE").equals("true")) {
			isSingle = true;
		}
	}

	@Override
	public void onContextChanged(Context context) {
		super.onContextChanged(context);
		try {
			// isInited is set before the init is posted, so a second Activity arriving before the
			// UI thread runs it does not start a second init.
			if (!isInited){
				if (context instanceof Activity){
					isInited = true;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							doInitOnActivity();
						}
					});
				}
			}else {
				// Already initialized, so the success codes 100 and 205 are reported again for the
				// new context.
				sendResult(100,"");
				sendResult(205,"");
			}
		} catch (Exception e) {
			Logger.i("这是一个错误 bdcombined");
			e.printStackTrace();
		}
	}

	private void doInitOnActivity(){
		BDGameSDKSetting setting = new BDGameSDKSetting();
		setting.setAppID(Integer.parseInt(getPropertie("appId")));
		setting.setAppKey(getPropertie("appKey"));
		setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		setting.setOrientation(isScreenLandscape() ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);
		BDGameSDK.init(getActivity(), setting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// A nonzero code clears isInited so a later Activity context retries, and reports
				// 101 and 206; on success the announcement and update checks start before 100 and
				// 205 are sent.
				if(resultCode != 0){
					isInited = false;
					sendResult(101, "");
					sendResult(206, "");
				}else {
					BDGameSDK.getAnnouncementInfo(getActivity());
					BDGameSDK.queryGameUpdateInfo(getActivity());
					sendResult(100, "");
					sendResult(205, "");
				}
			}
		});
		BDGameSDK.setSuspendWindowChangeAccountListener(getActivity(), new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// 切换账号的回调，resultCode不为0为切换失败
				if (resultCode != 0) {
					sendResult(116, resultCode + "|" + resultDesc);
				} else {
					tryRunOnUiThreadOrJustRun(new Runnable() {
						@Override
						public void run() {
							sendResult(115, "");
							Logger.i("切换成功");
						}
					});
				}
			}
		});

		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// A resultCode of 0 sends 103 with the description first; the raw resultCode is
				// then sent as a result code in every case, so 0 yields both 103 and 0.
				if(resultCode == 0){
					sendResult(103,resultDesc);
				}
				//用户token失效时回调
				sendResult(resultCode,resultDesc);
			}
		});
		//开启防沉迷功能
		BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Long extraData) {
				// Every anti-addiction callback closes SDK dialogs and reports 242 with extraData
				// as text, which reads "null" when extraData is null.
				BDGameSDK.forceCloseDialog(getActivity());
				sendResult(242, "" + extraData);
			}
		});
	}

	@Override
	public void onLogin(Map<String, String> map) {
		super.onLogin(map);
		if (isSingle){
			map.put("platformUserType", "single");
		}else {
			map.put("platformUserType", "online");
		}
		
	}

	@Override
	public void login() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				BDGameSDK.login(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						/**
						 * 此处为登陆回调
						 */
						int error = -0xff;
						String message = resultCode + "|" + resultDesc;
						switch (resultCode) {
							case 0: {
								uid = BDGameSDK.getLoginUid();//这里用uid而不用username
								YmnDataBuilder.createJson(BDCombinedInterface.this)
										.append("uid", uid)
										.append("session", BDGameSDK.getLoginAccessToken())
										.append("version", getSdkVersion().replace(".",""))
										.sendResult(102);
								break;
							}
							case -20:
								error = 106;
								break;
							case -21:
							default:
								error = 105;
								break;
						}

						if (error != -0xff) {
							sendResult(error, message);
						}
					}

				});
			}

		});
	}

	@Override
	public void pay(Map<String, String> orderParams) {
		super.pay(orderParams);

		//未登录时没有 UID，不能支付
		if(TextUtils.isEmpty(uid)){
			sendResult(212,"请先登录");
			return;
		}
		String tmpOrderId = getOrderId();

		//自定义字段
		String extArgs = getOrderExtArg(orderParams);

		PayOrderInfo order = new PayOrderInfo();
		try {
			order.setCooperatorOrderSerial(tmpOrderId);
			order.setProductName(orderParams.get("product_name"));
			// The price becomes whole cents by rounding, for example 12.34 becomes 1234.
			order.setTotalPriceCent(Math.round(getOrderTotalPrice(orderParams)*100.0F));
			order.setRatio(1);
			order.setExtInfo(extArgs);
			order.setCpUid(uid);
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(201,"支付参数出现异常--->"+e.getMessage());
			return;
		}
		String callbackUrl = getOrderNotifyUrl(orderParams);

		BDGameSDK.pay(getActivity(), order, callbackUrl, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo orderInfo) {
				Logger.i("---resultCode->" + resultCode + "--" + resultDesc );
				// For online games, 0 sends 200 with the order callback message, -31 and -32 send
				// 201, -30 sends 202, and any other code sends nothing; single-player games ignore
				// the code and call checkOrder.
				if (!isSingle){
					String message = resultCode + "|" + resultDesc;
					switch (resultCode) {
						case 0:
							message = getOrdeCallbackMessage(orderParams);
							sendResult(200,message);
							break;
						case -32:
							sendResult(201,message);
							break;
						case -31:
							sendResult(201,message);
							break;
						case -30:
							sendResult(202, message);//订单已提交
							break;
					}
				}else {
					checkOrder();
				}
			}
		});
	}

	@YFunction(name = "exit")
	@Override
	public void exit() {
		super.exit();
		// 112 is reported only when the SDK's exit listener fires.
		BDGameSDK.gameExit(getActivity(), new OnGameExitListener() {
			@Override
			public void onGameExit() {
				sendResult(112,"");
			}
		});
	}

	@YFunction(name = "logout")
	@Override
	public void logout() {

		// Logout makes no SDK call and only reports 107.
		sendResult(107,"");
	}

	@YFunction(name = "showToolBar")
	@Override
	public void showToolBar() {
		// The floating view is shown only while the SDK reports a logged-in user; hiding it has no
		// such check.
		if(BDGameSDK.isLogined()){
			BDGameSDK.showFloatView(getActivity());
		}
	}

	@YFunction(name = "hideToolBar")
	@Override
	public void hideToolBar() {
		super.hideToolBar();
		BDGameSDK.closeFloatView(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		BDGameSDK.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		BDGameSDK.onResume(getActivity());
	}

	@YFunction(name = "get_verify_realname_info")
	@Override
    public void getVerifyRealNameInfo() {
    	super.getVerifyRealNameInfo();
		getRealName();
    }
	@YFunction(name = "show_verify_realname")
	@Override
	public void showVerifyRealName() {
		super.showVerifyRealName();
		// No real-name dialog is offered through this SDK, so 999900018 is reported instead.
		sendResult(999900018,"渠道未提供该接口");
	}
	@YFunction(name = "get_show_verify_realname")
	@Override
    public void getAndShowVerifyRealName() {
    	super.getAndShowVerifyRealName();
		getRealName();
    }

	public void getRealName(){
		BDGameSDK.queryLoginUserAuthenticateState(getContext(), new IResponse<Integer>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Integer extraData) {
				Logger.i("resultCode is "+resultCode);
				Logger.i("resultDesc is "+resultDesc);
				Logger.i("extraData is "+extraData);
				// On success the auth state picks the code: 0 sends 999900015, 1 sends 999900016,
				// 2 sends 999900013 and then 999900014 with "2", and 3 to 5 send 999900014 with
				// the state; other values send nothing. A failed query also uses 999900016, with
				// the description.
				if (resultCode == 0){
					switch (extraData) {
						case 0:
							sendResult(999900015, "未认证");
							break;

						case 1:
							sendResult(999900016, "已认证未成年(废弃)");
							break;

						case 2:
							sendResult(999900013, "已成年");
							sendResult(999900014, "" + extraData);
							break;

						case 3:
							sendResult(999900014, "" + extraData);
							break;

						case 4:
							sendResult(999900014, "" + extraData);
							break;

						case 5:
							sendResult(999900014, "" + extraData);
							break;
					}
				}else {
					sendResult(999900016,resultDesc);
				}


			}
		});
	}

	//查询防沉迷信息
	@YFunction(name = BD_GET_PLAYINFO)
	public void getPlayerInfo(){
		BDGameSDK.queryAntiAddiction(getActivity(), new IResponse<Long>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Long extraData) {
				Logger.i("resultCode is "+resultCode);
				Logger.i("resultDesc is "+resultDesc);
				Logger.i("extraData is "+extraData);
				// On success the anti-addiction value is sent as text under 10204000; otherwise
				// the description is sent under 10204001.
				if (resultCode == 0){
					sendResult(BD_GET_PLAYINFO_SUCCESS,""+extraData);
				}else{
					sendResult(BD_GET_PLAYINFO_FAIL,resultDesc);
				}
			}
		});
	}

	@YFunction(name = "bd_set_switch")
	public void switchBD(){
		// Registers the same account-switch handling as doInitOnActivity, without its log line:
		// 116 with "code|desc" on failure, 115 on success.
		BDGameSDK.setSuspendWindowChangeAccountListener(getActivity(), new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if (resultCode != 0) {
					sendResult(116, resultCode + "|" + resultDesc);
				} else {
					tryRunOnUiThreadOrJustRun(new Runnable() {
						@Override
						public void run() {
							sendResult(115, "");
						}
					});
				}
			}
		});
	}

	@YFunction(name = "bd_set_timeout")
	public void timeoutBD(){
		// Registers the same session-invalid handling as doInitOnActivity.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if(resultCode == 0){
					sendResult(103,resultDesc);
				}
				//用户token失效时回调
				sendResult(resultCode,resultDesc);
			}
		});
	}

	@YFunction(name = BD_QUERY_GAME_UPDATE_INFO)
	public void queryGameUpdateInfo() {
		BDGameSDK.queryGameUpdateInfo(getActivity());
	}

	/**
	 * Shares the function name query_game_update_info with the no-argument overload. This one
	 * receives the update info and reports it as text under 10204002; an exception while building
	 * that text sends nothing.
	 */
	@YFunction(name = BD_QUERY_GAME_UPDATE_INFO)
	public void queryGameUpdateInfo(String updateTips) {
		BDGameSDK.queryGameUpdateInfo(getActivity(), new ICallback<GameUpdateInfo>(){

			@Override
			public void onCallback(int resultCode, String resultDesc, GameUpdateInfo extraData) {
				try {


					sendResult(CODE_BD_QUERY_GAME_UPDATE_INFO, new BDCombinedUpdateBean(resultCode,resultDesc,extraData).toString());
				} catch (Exception e) {;
					return;
				}
			}
		});
	}

	/**
	 * 数据上报
	 * @param userDetail	用户数据
	 */
	@Override
	public void submitUserInfo(LinkedHashMap<String, String> userDetail) {
		super.submitUserInfo(userDetail);
		// A null or empty map skips reporting; otherwise BDCombinedUserBean serializes the map for
		// the SDK, and any exception drops the report silently.
		if (userDetail == null || userDetail.size()==0){
			return;
		}
		try {
			String jsonSubmit = new BDCombinedUserBean(userDetail).toString();
			BDGameSDK.reportUserData(jsonSubmit);
		} catch (Exception e) {;
			return;
		}

	}

	@Override
	public String getPluginId() {
		return "10204";
	}

	@Override
	public String getPluginName() {
		return "bdcombined";
	}

	@Override
	public int getPluginVersion() {
		return 32;
	}

	@Override
	public String getSdkVersion() {
		return "1.9.0.2";
	}
}
