/*
 * Connects the game to the Baidu game SDK for init, login, payment, exit and lifecycle events.
 * onInit configures and starts the SDK, and on success it calls onLogin, registers listeners and
 * sets isInit. Login callbacks fill uid and token asynchronously. onPay needs isInit, and
 * createPayOrderInfo needs a non-null uid, so a payment goes through only after init succeeded and
 * login's nested callback stored the uid. Pay outcomes reach TPSDKNatives.OnPayResult as 1 for
 * success and 0 for every other result.
 */
package org.syvirex.platformsdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.update.GameUpdateInfo;

import org.syvirex.lib.ActivityUtils;

public class MobileSDK extends AbsMobileSDK {

    /**
     * Stays null until the auth-state callback inside onLogin assigns it; while null,
     * createPayOrderInfo refuses to build an order.
     */
    private String uid;
    private String token;
    /**
     * Set only when init returns result code 0; onPay shows a restart toast while it is false.
     */
    private boolean isInit = false;
    /**
     * Written by queryLoginUserAuthInfo: false when the auth query returns 0, true for any other
     * code.
     */
    private boolean isReal = false;

    public MobileSDK(Activity activity) {
        super(activity);
    }

    @Override
    public void onInit() {
        // The update-info result is only logged; it does not block or change initialization.
        BDGameSDK.queryGameUpdateInfo(mActivity, new ICallback<GameUpdateInfo>() {

            @Override
            public void onCallback(int resultCode, String resultDesc, GameUpdateInfo updateModel) {
                Log.d("AbsMobileSDK", "resultCode: " + resultCode + "resultDesc: " + resultDesc);
            }

        });

        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(0);
        setting.setAppKey("YOUR_APP_KEY");
        setting.setMode(BDGameSDKSetting.SDKMode.WEAK_LINE);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        // A result code of 0 starts login, then registers listeners, then sets isInit. Because
        // login is asynchronous, isInit can become true before uid is known. Any other code leaves
        // isInit false.
        BDGameSDK.init(mActivity, setting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void data) {
                Log.d("AbsMobileSDK", "Init onResponse, resultCode: " + resultCode + ", resultDesc: " + resultDesc);
                if (resultCode == 0) {
                    // 尝试登录
                    onLogin();
                    // 监听事件
                    setBDListeners();
                    isInit = true;
                }
            }
        });
    }

    /**
     * Both listeners only log; account changes and session expiry do not reset uid or token here.
     */
    private void setBDListeners() {
        BDGameSDK.setSuspendWindowChangeAccountListener(mActivity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void data) {
                Log.d("AbsMobileSDK", "setSuspendWindowChangeAccountListener onResponse, resultCode: " + resultCode + ", resultDesc: " + resultDesc);
            }

        });

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void data) {
                Log.d("AbsMobileSDK", "setSessionInvalidListener onResponse, resultCode: " + resultCode + ", resultDesc: " + resultDesc);
            }
        });
    }

    @Override
    public void onExit() {
        // ActivityUtils.finishAll runs only if the SDK reports onGameExit, so a cancelled exit
        // dialog leaves all activities open.
        BDGameSDK.gameExit(mActivity, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                ActivityUtils.finishAll();
            }

        });
    }

    @Override
    public void onPay(String productname, final float amount, final String id, int gameserverid, int extradata, String openid) {
        String msg = "productName: " + productname;
        msg += "\namount: " + amount;
        msg += "\nproductId: " + id;
        msg += "\norderId: " + extradata;
        msg += "\nsId: " + openid;

        Log.d("AbsMobileSDK", "onPay: " + msg);

        if (!isInit) {
            Toast.makeText(mActivity, "初始化失败，请重新启动游戏", Toast.LENGTH_LONG).show();
            return;
        }

        // Needs openid to be non-null with at least nine characters, otherwise substring throws
        // before any order is built.
        final String randstr = openid.substring(0, 9);
        // Converts the amount to cents and passes extradata as the order serial. For example,
        // 0.99f widens to about 0.9900000095, times 100 gives about 99.00000095, and Math.round
        // returns 99.
        final PayOrderInfo payOrderInfo = createPayOrderInfo(productname, Math.round(amount * 100.0), extradata + "", randstr);
        if (payOrderInfo == null) {
            return;
        }

        // Code 0 reports success, while -30 (cancel), -31 (failure), -32 and any other code all
        // report 0. The product id is passed back unchanged.
        BDGameSDK.pay(mActivity, payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraInfo) {
                String msg = "";
                switch (resultCode) {
                    case 0:
                        msg = "支付成功:" + resultDesc;
                        TPSDKNatives.OnPayResult(1, id, "0");
                        break;
                    case -31:
                        msg = "支付失败：" + resultDesc;
                        TPSDKNatives.OnPayResult(0, id, "0");
                        break;
                    case -30:
                        msg = "取消支付";
                        TPSDKNatives.OnPayResult(0, id, "0");
                        break;
                    case -32:
                        msg = "订单已经提交，支付结果未知";
                        TPSDKNatives.OnPayResult(0, id, "0");
                        break;
                    default:
                        msg = "订单已经提交，支付结果未知";
                        TPSDKNatives.OnPayResult(0, id, "0");
                        break;
                }
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns null after a toast when no uid is stored yet, so onPay stops without calling the
     * SDK.
     */
    private PayOrderInfo createPayOrderInfo(String productName, long priceCent, String serial, String randstr) {
        if (uid == null) {
            Toast.makeText(mActivity, "请登录渠道账号", Toast.LENGTH_LONG).show();
            return null;
        }
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(String.valueOf(serial)); //设置订单号
        payOrderInfo.setProductName(productName);
        payOrderInfo.setTotalPriceCent(priceCent); //设置支付价格，单位 分
        payOrderInfo.setRatio(1); //设置比例，充值比例。
        // Joins the openid prefix and uid with an underscore, for example "abcdefghi_12345".
        payOrderInfo.setExtInfo(randstr + "_" + uid); //透传信息 自定义
        payOrderInfo.setCpUid(uid);     // 实际游戏中用的uid
        return payOrderInfo;
    }

    @Override
    public void onLogin() {
        Log.d("AbsMobileSDK", "LOGIN START.");
        // A code of 0 starts two auth-state queries, -20 means the user cancelled, and any other
        // code means failure. The float view and a toast appear for every result.
        BDGameSDK.loginLocal(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("AbsMobileSDK", "this resultCode is " + resultCode);
                String msg = "";
                switch (resultCode) {
                    case 0:
                        msg = "登录成功";

                        BDGameSDK.queryLoginUserAuthenticateState(mActivity, new IResponse<Integer>() {
                            @Override
                            public void onResponse(int resultCode, String resultDesc, Integer integer) {
                                // uid and token are read here whatever result code this query
                                // returns, so they can be set even when the auth check itself
                                // fails.
                                uid = BDGameSDK.getLoginUid();
                                token = BDGameSDK.getLoginAccessToken();
                                Log.d("AbsMobileSDK", "Login onResponse, resultCode: "
                                        + resultCode + ", resultDesc: " + resultDesc + ", uid: " + uid);
                            }
                        });

                        queryLoginUserAuthInfo();

                        break;
                    case -20:
                        msg = "取消登录";
                        break;
                    default:
                        msg = "登录失败:" + resultDesc;
                        break;
                }

                BDGameSDK.showFloatView(mActivity);
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 防沉迷系统需要接入的接口。
    private void queryLoginUserAuthInfo() {
        BDGameSDK.queryLoginUserAuthenticateState(mActivity, new IResponse<Integer>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                Log.d( "AbsMobileSDK", "Auth onResponse, resultCode: " + resultCode
                        + ", resultDesc: " + resultDesc + "Integer: " + extraData);
                if (resultCode == 0) {
                    isReal = false;
                } else {
                    isReal = true;
                }
            }
        });
    }


    @Override
    public void onResume() {
        // Each lifecycle hook runs the parent's handling first, then forwards the event to the SDK
        // with the same activity.
        super.onResume();
        BDGameSDK.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        BDGameSDK.onPause(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the float view that onLogin shows after each login attempt.
        BDGameSDK.closeFloatView(mActivity);
    }
}
