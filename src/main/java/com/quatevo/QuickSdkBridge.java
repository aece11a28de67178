/*
 * Gives the game one object in front of the QuickSDK singletons: the host activity forwards its
 * lifecycle callbacks to Sdk, init stores the activity and starts the SDK, and the account,
 * payment, role, exit and extension calls are handed to User, Payment, Sdk and Extend. pay, login,
 * logout, startRealNameAuth and callSupportedFunction post their SDK call to the activity's UI
 * thread; the other methods run on the caller's thread. The notifier setters only register
 * listeners on QuickSDK and return the shared instance so they can be chained.
 */
package com.quatevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Map;

/**
 * Forwards calls to the QuickSDK singletons. The static activity is set only by init and is used
 * only by showToast.
 */
public class QuickSdkBridge {
    /**
     * Set only by getInstance, which creates it on the first call; the public constructor leaves
     * it untouched.
     */
    private static QuickSdkBridge instance;
    private static Activity activity;
    /**
     * Main-looper handler, created on the first showToast call and reused for later toasts.
     */
    private static Handler handler;

    public static QuickSdkBridge getInstance() {
        if (instance == null) {
            instance = new QuickSdkBridge();
        }
        return instance;
    }

    public QuickSdkBridge() {
    }

    /**
     * Reads the extras value for key from Extend and falls back to "10031" when it is empty, so an
     * unset key that yields "" gives "10031", while any non-empty value is returned as is.
     */
    public static String getExtrasConfigOrDefault(String key) {
        String extrasConfig = Extend.getInstance().getExtrasConfig(key);
        if (extrasConfig.isEmpty()) return "10031";
        return extrasConfig;
    }

    /**
     * Toasts must run on the main thread, so the toast is posted to the main looper. It is skipped
     * when isTrue is false or before init has set activity. GameLog.log gets the message in every case.
     */
    protected static void showToast(String message,boolean isTrue) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (activity != null && isTrue) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        GameLog.log(message);
    }

    /**
     * Each setter here hands its listener to the QuickSDK singleton and returns the static
     * instance filled by getInstance rather than this, so
     * getInstance().setInitNotifier(a).setLoginNotifier(b) chains.
     */
    public QuickSdkBridge setInitNotifier(InitListener initNotifier) {
        QuickSDK.getInstance().setInitNotifier(initNotifier);
        return instance;
    }

    public QuickSdkBridge setLoginNotifier(LoginListener loginNotifier) {
        QuickSDK.getInstance().setLoginNotifier(loginNotifier);
        return instance;
    }

    public QuickSdkBridge setExitNotifier(ExitNotifier exitNotifier) {
        QuickSDK.getInstance().setExitNotifier(exitNotifier);
        return instance;
    }

    public QuickSdkBridge setLogoutNotifier(LogoutNotifier logoutNotifier) {
        QuickSDK.getInstance().setLogoutNotifier(logoutNotifier);
        return instance;
    }

    public QuickSdkBridge setPayNotifier(PayNotifier payNotifier) {
        QuickSDK.getInstance().setPayNotifier(payNotifier);
        return instance;
    }

    public QuickSdkBridge setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        QuickSDK.getInstance().setSwitchAccountNotifier(switchAccountNotifier);
        return instance;
    }

    /**
     * Lifecycle forwarders: each passes the activity straight to the Sdk method of the same name
     * and is meant to be called from the matching Activity callback.
     */
    public void onCreate(Activity activityRef) {
        Sdk.getInstance().onCreate(activityRef);
    }

    public void onActivityResult(Activity activityRef, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activityRef, requestCode, resultCode, data);
    }

    /**
     * The check for code 105 runs on the UI thread, and isRealNameAuthSupported checks the same
     * code. When it is unsupported, only GameLog.log gets a message and callBackListener is never called.
     */
    public void startRealNameAuth(Activity activity, CallBackListener callBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, callBackListener);
                } else {
                    GameLog.log("此平台不支持外部拉起实名认证");
                }
            }
        });
    }

    /**
     * The steps run in order: the activity is stored first so showToast can use it, landscape mode
     * is set on QuickSDK before Sdk.init, and callFunctionByFlag with true then calls extension
     * 103 when 104 is supported.
     */
    public void init(Activity activityRef, String appID, String appkey) {
        activity = activityRef;
        QuickSDK.getInstance().setIsLandScape(true);
        Sdk.getInstance().init(activityRef, appID, appkey);
        callFunctionByFlag(activityRef, true);
    }

    /**
     * Every value is read from the string map. gameCash and amount go through Integer.parseInt, so
     * a missing or non-numeric value throws NumberFormatException on the caller's thread before
     * any payment starts, while other missing keys just leave null fields.
     */
    public void pay(Activity activity, Map<String, String> map) {
        OrderInfo orderInfo = new OrderInfo();
        // 商品相关信息
        orderInfo.setGoodsID(map.get("goodsId"));// 线上商品ID
        // The goods name is taken from the payGold entry, not from a name key.
        orderInfo.setGoodsName(map.get("payGold"));// 商品名称
        orderInfo.setGoodsDesc(map.get("desc"));// 商品描述
        orderInfo.setCount(Integer.parseInt(map.get("gameCash")));
        orderInfo.setAmount(Integer.parseInt(map.get("amount")));
        orderInfo.setPrice(0.1);
        orderInfo.setCpOrderID(map.get("cpOrder"));//订单号
        orderInfo.setExtrasParams(map.get("custom"));//自定义参数
        orderInfo.setCallbackUrl(map.get("callbackUrl"));//回调地址
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(map.get("serverId"));
        gameRoleInfo.setServerName(map.get("serverName"));
        gameRoleInfo.setGameRoleID(map.get("roleId"));
        gameRoleInfo.setGameRoleName(map.get("roleName"));
        gameRoleInfo.setGameUserLevel(map.get("level"));
        gameRoleInfo.setVipLevel(map.get("vipLevel"));
        // Balance and party name are fixed placeholders, not map values.
        gameRoleInfo.setGameBalance("");
        gameRoleInfo.setPartyName("未知");
        gameRoleInfo.setRoleCreateTime(map.get("roleCreateTime"));
        // Only the SDK call is posted; orderInfo and gameRoleInfo are built above and captured by
        // the Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
            }
        });
    }

    /**
     * 角色信息提交接口
     */
    public void submitRoleInfo(Activity activity, Map<String, String> map, boolean type) {
        // Same role fields as pay, followed by fixed placeholders for party, gender, power,
        // profession and friend list; the party role name reuses roleName.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(map.get("serverId"));
        gameRoleInfo.setServerName(map.get("serverName"));
        gameRoleInfo.setGameRoleID(map.get("roleId"));
        gameRoleInfo.setGameRoleName(map.get("roleName"));
        gameRoleInfo.setGameUserLevel(map.get("level"));
        gameRoleInfo.setVipLevel(map.get("vipLevel"));
        gameRoleInfo.setGameBalance("");
        gameRoleInfo.setPartyName("未知");
        gameRoleInfo.setRoleCreateTime(map.get("roleCreateTime"));
        gameRoleInfo.setPartyId("0");
        gameRoleInfo.setGameRoleGender("未知");
        gameRoleInfo.setGameRolePower("0");
        gameRoleInfo.setPartyRoleId("0");
        gameRoleInfo.setPartyRoleName(map.get("roleName"));
        gameRoleInfo.setProfessionId("0");
        gameRoleInfo.setProfession("未知");
        gameRoleInfo.setFriendlist("未知");
        // This runs on the caller's thread, unlike pay, login and logout. type is passed
        // through unchanged.
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, type);
    }

    /**
     * The guard always tests code 104, whatever showFlag is. When it passes, true calls function
     * 103 and false calls 104; when it fails, nothing is called, even for true.
     */
    public void callFunctionByFlag(Activity activity, boolean showFlag) {
        if (Extend.getInstance().isFunctionSupported(104)) {
            int functionCode;
            if (showFlag) {
                functionCode = 103;
            } else {
                functionCode = 104;
            }
            Extend.getInstance().callFunction(activity, functionCode);
        }
    }

    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onStart(Activity activityRef) {
        Sdk.getInstance().onStart(activityRef);
    }

    /**
     * Mirrors startRealNameAuth for code 106, but an unsupported code is silent: nothing is logged
     * and callBackListener is not called.
     */
    public void callSupportedFunction(Activity activity, CallBackListener callBackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Extend.getInstance().isFunctionSupported(106)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 106, callBackListener);
                }
            }
        });
    }

    /**
     * Unlike the check inside startRealNameAuth, this one runs on the caller's thread.
     */
    public boolean isRealNameAuthSupported() {
        return Extend.getInstance().isFunctionSupported(105);
    }

    public void onRestart(Activity activityRef) {
        Sdk.getInstance().onRestart(activityRef);
    }

    public void onPause(Activity activityRef) {
        Sdk.getInstance().onPause(activityRef);
    }

    public void onResume(Activity activityRef) {
        Sdk.getInstance().onResume(activityRef);
    }

    public void onStop(Activity activityRef) {
        Sdk.getInstance().onStop(activityRef);
    }

    public void onDestroy(Activity activityRef) {
        Sdk.getInstance().onDestroy(activityRef);
    }

    /**
     * If QuickSDK reports that the channel shows its own exit dialog, Sdk.exit runs at once.
     * Otherwise a local confirm dialog is shown and Sdk.exit runs only from its positive button,
     * while the negative one just closes it. Nothing is posted to the UI thread here, so the
     * dialog branch needs a caller on that thread.
     */
    public void exit(final Activity activity) {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit(activity);
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * login and logout post to the UI thread, so they may be called from any thread.
     */
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(activity);
            }
        });
    }

    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(activity);
            }
        });
    }
}
