package org.syvirex.minishare;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.syvirex.lib.CommonNatives;

/**
 * The game's QQ login: the QQ SDK asks QQ for a token, and the answer reaches the engine through
 * CommonNatives.onSdkLoginCallBack as WeChat's does: api type 1 (QQ), then 0 with the JSON answer, or -1 on failure.
 */
public final class ShouQUtils {
    static final int QQ_LOGIN = 1;
    private static IUiListener listener;

    public static void getParams(Activity activity) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                CommonNatives.onSdkLoginCallBack(QQ_LOGIN, 0, String.valueOf((JSONObject) response));
            }

            @Override
            public void onError(UiError error) {
                CommonNatives.onSdkLoginCallBack(QQ_LOGIN, -1, "");
            }

            @Override
            public void onCancel() {
                CommonNatives.onSdkLoginCallBack(QQ_LOGIN, -1, "");
            }
        };
        tencent.login(activity, "all", listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
