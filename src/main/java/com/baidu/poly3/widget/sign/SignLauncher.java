package com.baidu.poly3.widget.sign;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.poly3.autosign.SignController;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;

/**
 * Runs a channel's signing from the caller's page; its result goes to the SignController. The
 * signing starts on the main thread's next turn, once the controller holds the flow's listener.
 */
public final class SignLauncher {
    public static void launch(Activity activity, PolyParam param, IChannelAuth authTask) {
        new Handler(Looper.getMainLooper()).post(() -> authTask.auth(activity, param.getUserParams(),
                (code, subCode, desc, info) -> SignController.getInstance().dispatchSignResult(code, subCode, desc, info)));
    }
}
