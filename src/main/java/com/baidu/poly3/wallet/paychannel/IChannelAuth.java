package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.os.Bundle;

/** A channel's signing of a payment agreement: it answers through the callback. */
public interface IChannelAuth {
    interface Callback {
        void onResult(int resultCode, int resultSubCode, String resultDesc, org.json.JSONObject info);
    }

    void auth(Activity activity, Bundle params, Callback callback);
}
