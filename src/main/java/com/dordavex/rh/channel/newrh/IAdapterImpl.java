/*
 * Bridges the adapter interface to the BDGameSDK game library. init configures and starts the SDK
 * and registers listeners for account switch, session expiry and anti-addiction. login reports the
 * uid and token through the caller's listener, and pay turns an order into a cent-priced SDK
 * order. The activity lifecycle hooks show or hide the SDK floating view. The fields hold state
 * shared across callbacks: initFlag records a successful SDK start, and loginMessage caches the
 * current login so a success already reported is not repeated. The listeners registered in init,
 * switchUser and the anti-addiction path all call rhLogoutLisenter directly, so setLogoutLisenter
 * has to run before any of them fire.
 */
package com.dordavex.rh.channel.newrh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.utils.RHUtils;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.ExitListener;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.UserApiListenerInfo;
import com.dordavex7.pay.SjyxPaymentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IAdapterImpl implements IAdapter {

    /**
     * Last role info passed to setGameRoleInfo and returned by getGameRoleInfo; null until the
     * first call.
     */
    GameRoleInfo info = null;
    /**
     * Receives logout notices from switchUser and from the account-switch, session-expiry and
     * anti-addiction listeners set in init.
     */
    UserApiListenerInfo rhLogoutLisenter = null;
    /**
     * Kept by login so that onResume can retry login with the same listener when the SDK reports
     * no logged-in user.
     */
    ApiListenerInfo mApiListenerInfo = null;


    /**
     * Non-null means login success was already reported; every logout path sets it back to null so
     * the next login reports again.
     */
    RHUserInfo loginMessage = null;//登陆信息防止重新点击登陆

    /**
     * Set true only by result code 0 from BDGameSDK.init, started from either init or
     * startWelcomanie; code -10 resets it to false and other codes leave it unchanged.
     */
    boolean initFlag;

    /**
     * With no SDK login, starts the SDK login and reports success only for result code 0; other
     * codes give the listener no callback. With an existing SDK login, success is built from the
     * SDK's current uid and token, but only while loginMessage is null, so a repeated call gets no
     * callback.
     */
    @Override
    public void login(final Activity activity, final ApiListenerInfo listener) {
        Log.i("blend", "login");

        mApiListenerInfo = listener;


        if (!BDGameSDK.isLogined()) {
            BDGameSDK.login(new IResponse<Void>() {

                @Override
                public void onResponse(int resultCode, String resultMsg,
                                       Void extraData) {
                    switch (resultCode) {
                        case 0:
                            // 登录成功逻辑
                            String uid = BDGameSDK.getLoginUid();
                            String token = BDGameSDK.getLoginAccessToken();
                            loginMessage = new RHUserInfo();
                            loginMessage.setMessage("登录成功");
                            loginMessage.setResult(true);
                            loginMessage.setUid(uid);
                            loginMessage.setToken(token);
                            listener.onSuccess(loginMessage);
                            Log.e("kk", "登录成功11111");

                            // After success is reported, the SDK is asked for the real-name
                            // authentication state, and the response is logged.
                            BDGameSDK.queryLoginUserAuthenticateState(activity,
                                    new IResponse<Integer>() {
                                        @Override
                                        public void onResponse(int resultCode,
                                                               String resultDesc, Integer extraData) {
                                            Log.i("kk", "实名认证状态查询：resultCode="
                                                    + resultCode + " resultDesc="
                                                    + resultDesc + " extraData="
                                                    + extraData);
                                            final String account = RHUtils
                                                    .getMetaData(activity,
                                                            "rhappid", 0) + "_"
                                                    + BDGameSDK.getLoginUid();

                                            extraData.intValue();
                                        }
                                    });
                            break;
                    }
                }
            });
        } else {
            if (loginMessage == null) {
                loginMessage = new RHUserInfo();
                loginMessage.setMessage("登录成功");
                loginMessage.setResult(true);
                loginMessage.setUid(BDGameSDK.getLoginUid());
                loginMessage.setToken(BDGameSDK.getLoginAccessToken());
                listener.onSuccess(loginMessage);
                Log.e("kk", "切换成功11111");
            }

        }

    }

    @Override
    public void setLogoutLisenter(UserApiListenerInfo lisenter) {
        Log.i("blend", "setLogoutLisenter");
        rhLogoutLisenter = lisenter;
    }

    /**
     * 游戏区服上报
     *
     * @param activity
     */
    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.i("blend", "setGameRoleInfo");
        // Stored before the JSON is built, so getGameRoleInfo returns the new role even if the
        // report below fails.
        info = gameRoleInfo;

        // Zone name is sent as region and zone id as server; nick and power are always sent as
        // empty strings.
        JSONObject data = new JSONObject();
        try {
            data.put("nick", "");
            data.put("role", gameRoleInfo.getRoleName());
            data.put("region", gameRoleInfo.getZoneName());
            data.put("server", gameRoleInfo.getZoneId());
            data.put("level", gameRoleInfo.getRoleLevel());
            data.put("power", "");

            BDGameSDK.reportUserData(data.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public GameRoleInfo getGameRoleInfo() {
        return info;
    }

    @Override
    public boolean loginResult(int resultCode, String resultDesc, JSONObject extraData) {
        return false;
    }


    /**
     * 初始化
     *
     * @param activity
     * @param ip
     * @param jw
     * @param out
     * @param listener
     */
    @Override
    public void init(final Activity activity, String ip, JSONObject jw, HashMap<String, Object> out,
                     final InitListener listener) {
        Log.i("blend", "jw init");


        // When an earlier SDK start succeeded, the listener gets success at once and the SDK is
        // not started again.
        if (initFlag) {
            listener.Success("success");
        } else {

            BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();

            // 设置appId--
            mBDGameSDKSetting.setAppID(RHUtils.getMetaData(
                    activity, "AppID", 0));

            // 设置appKey--
            mBDGameSDKSetting.setAppKey(RHUtils.getMetaData(activity, "AppKey", ""));
            // 线上版本
            mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

            // 设置显示方向
            mBDGameSDKSetting
                    .setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

            // 初始化百度游戏SDK
            BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc,
                                       Void extraData) {
                    // Only codes 0 and -10 reach the listener; any other result code leaves it
                    // without a callback and initFlag unchanged.
                    switch (resultCode) {
                        // 初始化成功
                        case 0:
                            initFlag = true;
                            listener.Success("success");
                            break;
                        // 初始化失败
                        case -10:
                            initFlag = false;
                            listener.fail("fail");
                            break;
                    }
                }
            });
        }

        // These listeners are registered on every init call, including calls that skipped the SDK
        // start because initFlag was already true.
        BDGameSDK.setSuspendWindowChangeAccountListener(activity,
                new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode,
                                           final String resultDesc, Void extraData) {
                        // On code 0 the logout listener gets the SDK's description and
                        // loginMessage is cleared, so a later login call reports success again.
                        switch (resultCode) {
                            case 0:
                                rhLogoutLisenter.onLogout(resultDesc);
                                loginMessage = null;

                                break;
                            default:
                                break;
                        }
                    }
                });

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                switch (resultCode) {

                    case 0:
                        rhLogoutLisenter.onLogout("会话失效，请重新登录");
                        loginMessage = null;
                        break;
                }
            }
        });

        // Fires for any result code: it shows a long toast, logs out of the SDK, notifies the
        // logout listener and clears loginMessage.
        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Long extraData) {
                // 防沉迷
                Toast.makeText(
                        activity,
                        "温馨提示：您累计登录时长已超过规定值，即将下线,",
                        Toast.LENGTH_LONG).show();
                BDGameSDK.logout();
                rhLogoutLisenter.onLogout(resultDesc);

                loginMessage = null;
            }
        });

        BDGameSDK.queryGameUpdateInfo(activity);
    }

    /**
     * 退出
     *
     * @param activity
     * @param listener
     * @return
     */
    @Override
    public boolean exit(final Activity activity, ExitListener listener) {
        // Returns true at once; the activity finishes and the process exits only later, when the
        // SDK calls onGameExit.
        Log.i("blend", "exit");

        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                // 此方法代表您可以结束游戏了，只需要关闭游戏主Activity即可。
                activity.finish();
                System.exit(0);
            }
        });

        return true;
    }

    @Override
    public void onApplicationInit(Context owner) {
        Log.i("blend", "onApplicationInit");
    }

    @Override
    public void applicationDestroy(Context owner) {
        Log.i("blend", "applicationDestroy");
    }


    @Override
    public boolean startWelcomanie(final Activity activity) {
        Log.i("blend", "startWelcomanie");

        // Uses the same settings as init when no start has succeeded yet, but only updates
        // initFlag and reports to no listener. If this start succeeds first, a later init call
        // reports success without starting again. The method returns true either way.
        if (!initFlag) {
            BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
            // 设置appId--
            mBDGameSDKSetting.setAppID(RHUtils.getMetaData(
                    activity, "AppID", 0));

            // 设置appKey--
            mBDGameSDKSetting.setAppKey(RHUtils.getMetaData(activity, "AppKey", ""));
            mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);//release 线上版本

            // 设置显示方向
            mBDGameSDKSetting
                    .setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

            // 初始化百度游戏SDK
            BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc,
                                               Void extraData) {
                            switch (resultCode) {
                                // 初始化成功
                                case 0:
                                    initFlag = true;
                                    break;
                                // 初始化失败
                                case -10:
                                    initFlag = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );
        }

        return true;
    }

    /**
     * 支付
     *
     * @param activity
     * @param ip
     * @param sjyxPaymentInfo
     * @param gameRoleInfo
     */
    @Override
    public void pay(final Activity activity, JSONObject ip, SjyxPaymentInfo sjyxPaymentInfo,
                    GameRoleInfo gameRoleInfo, final ApiListenerInfo listener) {
        Log.i("blend", "pay");
        PayOrderInfo mRolepayOrderInfo = new PayOrderInfo();

        mRolepayOrderInfo.setCooperatorOrderSerial(sjyxPaymentInfo.getBillNo());		//开发者订单号
        mRolepayOrderInfo.setProductName(sjyxPaymentInfo.getProductname());
        // The amount string is parsed as a double and rounded to cents; for example, "6.5" gives
        // 650. Rounding matters because 0.1 × 100 is 10.000000000000002, which Math.round turns
        // into 10. A non-numeric amount throws NumberFormatException before any SDK call.
        long price = Math.round(Double.valueOf(sjyxPaymentInfo.getAmount()) * 100);
        mRolepayOrderInfo.setTotalPriceCent(price);    //设置金额(传入价格单位为分)
        mRolepayOrderInfo.setRatio(1);                        //设置游戏兑换比例
        mRolepayOrderInfo.setExtInfo(sjyxPaymentInfo.getExtraInfo());                //设置扩展信息
        // Uses the SDK's logged-in uid rather than any value from sjyxPaymentInfo.
        mRolepayOrderInfo.setCpUid(BDGameSDK.getLoginUid());     //设置开发者ID

        // 调用支付服务，以下结果都按关闭回调
        BDGameSDK.pay(activity, mRolepayOrderInfo, null,
                new IResponse<PayOrderInfo>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                                           PayOrderInfo extraData) {
                        // The listener gets the same "close" string for each of codes -32, -31,
                        // -30 and 0, and no callback for any other code.
                        switch (resultCode) {
                            case -32:
                                listener.onSuccess("close");
                                break;
                            case -31:
                                listener.onSuccess("close");
                                break;
                            case -30:
                                listener.onSuccess("close");
                                break;
                            case 0:
                                listener.onSuccess("close");
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Each of the three map getters returns the map it was given, unchanged.
     */
    @Override
    public HashMap<String, Object> getInitMap(HashMap<String, Object> out) {
        return out;
    }

    @Override
    public HashMap<String, Object> getLoginMap(HashMap<String, Object> out) {
        return out;
    }

    @Override
    public HashMap<String, Object> getPayMap(HashMap<String, Object> out) {
        return out;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("blend", "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("blend", "onActivityResult");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i("blend", "onApplicationCreate");

    }

    @Override
    public void onStart(Activity activity) {
        Log.i("blend", "onStart");

    }

    @Override
    public void onResume(final Activity activity) {
        Log.i("blend", "onResume");

        // 已登录时显示悬浮窗，否则重新登录
        BDGameSDK.onResume(activity);
        // BDGameSDK.onResume runs first. The re-login branch needs mApiListenerInfo, which exists
        // only after an earlier login call on this instance.
        if (BDGameSDK.isLogined()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BDGameSDK.showFloatView(activity);
                }
            });
        } else {
            if (mApiListenerInfo != null) {

                login(activity, mApiListenerInfo);
            }
        }
    }

    @Override
    public void onPause(final Activity activity) {
        Log.i("blend", "onPause");

        // 关闭悬浮窗
        BDGameSDK.onPause(activity);
        // Mirrors onResume: the floating view is closed on the UI thread only when the SDK reports
        // a login.
        if (BDGameSDK.isLogined()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    BDGameSDK.closeFloatView(activity);

                }
            });
        }


    }

    @Override
    public void onStop(Activity activity) {
        Log.i("blend", "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("blend", "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("blend", "onRestart");
    }


    /**
     * Same order as the anti-addiction listener: SDK logout, then the logout listener gets
     * message, then loginMessage is cleared.
     */
    @Override
    public void switchUser(Activity activity, String message) {
        BDGameSDK.logout();
        rhLogoutLisenter.onLogout(message);
        loginMessage = null;
    }

}
