/*
 * Maps QuickSDK's extended function codes onto BDGameSDK calls. callFunction runs the two tool bar
 * calls and returns nothing, while callFunctionWithParamsCallBack starts one of two queries and
 * reports its answer later through the BaseCallBack. Both query answers pass through answer, which
 * turns a zero result code into a one-key JSON success and any other code into a failure. The
 * single instance comes from getInstance.
 */
package com.quicksdk.apiadapter.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's extended functions: the tool bar (103 show, 104 hide), the real-name state (105)
 * and the anti-addiction time left (106).
 */
public class ExtendAdapter implements IExtendAdapter {
    @Override
    public boolean isFunctionSupported(int functionType) {
        // The range is inclusive, so 103, 104, 105 and 106 are reported supported, and 102 and 107
        // are not.
        return functionType >= 103 && functionType <= 106;
    }

    @Override
    public void callFunction(Activity activity, int functionType) {
        if (functionType == 103) {
            BDGameSDK.showFloatView(activity);
        } else if (functionType == 104) {
            BDGameSDK.closeFloatView(activity);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int functionType, final BaseCallBack callBack) {
        if (functionType == 105) {
            BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Integer state) {
                    answer(callBack, resultCode, resultDesc, "authState", state);
                }
            });
        } else if (functionType == 106) {
            BDGameSDK.queryAntiAddiction(activity, new IResponse<Long>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Long left) {
                    answer(callBack, resultCode, resultDesc, "leftTime", left);
                }
            });
        } else {
            // Every code but 105 and 106 fails here at once, before any SDK call is made.
            callBack.onFailed("unsupported function " + functionType);
        }
    }

    private static void answer(BaseCallBack callBack, int resultCode, String resultDesc, String key, Object value) {
        // A non-zero code ends here with the SDK's description as the failure text; for example,
        // code 0 with state 1 succeeds with {"authState":1}.
        if (resultCode != 0) {
            callBack.onFailed(resultDesc);
            return;
        }
        try {
            callBack.onSuccess(new JSONObject().put(key, value));
        } catch (JSONException e) {
            callBack.onFailed(e.getMessage());
        }
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }
}
