package org.syvirex.platformsdk;

import android.app.Activity;

/** A game without a channel SDK: nothing to start, sign in or pay with. */
public class EmptyMobileSDK extends AbsMobileSDK {
    public EmptyMobileSDK(Activity activity) {
        super(activity);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onPay(String productname, float amount, String id, int gameserverid, int extradata, String openid) {
        TPSDKNatives.OnPayResult(1, id, "0");
    }

    @Override
    public void onExit() {
        mActivity.finish();
    }
}
