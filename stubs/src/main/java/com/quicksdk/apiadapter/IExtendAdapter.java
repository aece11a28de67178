/* Stand-in for QuickSDK: a channel's extended functions, by function type. */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    boolean isFunctionSupported(int functionType);

    void callFunction(Activity activity, int functionType);

    void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack);
}
