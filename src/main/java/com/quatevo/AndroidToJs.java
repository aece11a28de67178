package com.quatevo;

import com.quicksdk.entity.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's JS bridge. The game's JS calls the public static methods, which go through
 * QuickSdkBridge; results go back to the JS object AndroidToJs through the engine, on its GL thread.
 */
public class AndroidToJs {
    private static Cocos2dxActivity activity;
    static boolean sdkInited = false;
    static UserInfo loginUser;
    /** Set by the game's logout call: nonzero keeps the next logout from being reported to JS. */
    static int logoutFlag = 0;

    AndroidToJs(Cocos2dxActivity activity) {
        AndroidToJs.activity = activity;
        JumpHandler.setHostActivity(activity);
    }

    static void showToast(String message) {
        QuickSdkBridge.showToast(message, true);
    }

    /** The channel number from the extras config. */
    static String getChannel() {
        return QuickSdkBridge.getExtrasConfigOrDefault("channel");
    }

    static String getAppVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static void callJs(final String script) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /** Hands a channel function's answer to the JS function. */
    private static CallBackListener toJs(final String function) {
        return new CallBackListener() {
            @Override
            public void onSuccess(JSONObject result) {
                callJs("AndroidToJs." + function + "(" + result + ")");
            }

            @Override
            public void onFailed(String message) {
                GameLog.log(function + " failed: " + message);
            }
        };
    }

    static void runLoginCallback(String info) {
        callJs("AndroidToJs.onLogin(" + info + ")");
    }

    static void runLogoutCallback() {
        callJs("AndroidToJs.onLogout()");
    }

    static void runPayCallback(int code, String message) {
        callJs("AndroidToJs.onPay(" + code + "," + JSONObject.quote(message) + ")");
    }

    static void runShareCallback(int code) {
        callJs("AndroidToJs.onShare(" + code + ")");
    }

    /** Asks the channel for the logged-in user's status (its supported function) for JS. */
    static void requestUserStatus() {
        QuickSdkBridge.getInstance().callSupportedFunction(activity, toJs("onUserStatus"));
    }

    static void resetUserStatus() {
        loginUser = null;
    }

    public static void login() {
        QuickSdkBridge.getInstance().login(activity);
    }

    public static void logout(int flag) {
        logoutFlag = flag;
        QuickSdkBridge.getInstance().logout(activity);
    }

    public static void pay(String order) throws JSONException {
        QuickSdkBridge.getInstance().pay(activity, toMap(order));
    }

    public static void submitRoleInfo(String role, boolean isCreateRole) throws JSONException {
        QuickSdkBridge.getInstance().submitRoleInfo(activity, toMap(role), isCreateRole);
    }

    public static boolean isRealNameAuthSupported() {
        return QuickSdkBridge.getInstance().isRealNameAuthSupported();
    }

    public static void startRealNameAuth() {
        QuickSdkBridge.getInstance().startRealNameAuth(activity, toJs("onRealName"));
    }

    private static Map<String, String> toMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
