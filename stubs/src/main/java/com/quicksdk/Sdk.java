/*
 * Stand-in for QuickSDK: the host. It reaches the channel's adapters as QuickSDK does, by the
 * channel's package (config "quicksdk_channel_name") and each adapter's static getInstance, and
 * hands them the game's init, lifecycle and exit.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.utility.AppConfig;

public final class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    static <T> T adapter(String name, Class<T> type) {
        String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        try {
            return type.cast(Class.forName("com.quicksdk.apiadapter." + channel + "." + name)
                    .getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no " + name + " for channel " + channel, e);
        }
    }

    private static IActivityAdapter activities() {
        return adapter("ActivityAdapter", IActivityAdapter.class);
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().addConfigValue("product_code", productCode);
        AppConfig.getInstance().addConfigValue("product_key", productKey);
        activities().onApplicationInit(activity.getApplicationContext());
        adapter("SdkAdapter", ISdkAdapter.class).init(activity);
    }

    public void exit(Activity activity) {
        adapter("SdkAdapter", ISdkAdapter.class).exit(activity);
    }

    public void onCreate(Activity activity) {
        activities().onCreate(activity);
    }

    public void onStart(Activity activity) {
        activities().onStart(activity);
    }

    public void onRestart(Activity activity) {
        activities().onRestart(activity);
    }

    public void onResume(Activity activity) {
        activities().onResume(activity);
    }

    public void onPause(Activity activity) {
        activities().onPause(activity);
    }

    public void onStop(Activity activity) {
        activities().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        activities().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        activities().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activities().onActivityResult(activity, requestCode, resultCode, data);
    }
}
