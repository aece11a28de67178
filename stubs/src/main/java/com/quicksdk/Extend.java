/* Stand-in for QuickSDK: the extras config and the channel's extended functions (its extend adapter). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.utility.AppConfig;

public final class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    private static IExtendAdapter adapter() {
        return Sdk.adapter("ExtendAdapter", IExtendAdapter.class);
    }

    /** The extras value of the key, "" when the config has none. */
    public String getExtrasConfig(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }

    public boolean isFunctionSupported(int functionType) {
        return adapter().isFunctionSupported(functionType);
    }

    public void callFunction(Activity activity, int functionType) {
        adapter().callFunction(activity, functionType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        adapter().callFunctionWithParamsCallBack(activity, functionType, callBack);
    }
}
