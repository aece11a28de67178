package org.syvirex.platformsdk;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The game's channel SDK: the engine starts its init, login, pay and exit through the game
 * activity, and the activity hands on its life cycle.
 */
public abstract class AbsMobileSDK {
    protected final Activity mActivity;

    public AbsMobileSDK(Activity activity) {
        mActivity = activity;
    }

    public abstract void onInit();

    public abstract void onLogin();

    public abstract void onPay(String productname, float amount, String id, int gameserverid, int extradata, String openid);

    public abstract void onExit();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
