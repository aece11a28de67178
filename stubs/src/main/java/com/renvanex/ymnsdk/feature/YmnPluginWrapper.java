/*
 * Stand-in for the Ymn channel framework (a host that loads plug-ins), not to be had here.
 * The base of a plug-in: its context, the manifest's meta-data, the host's properties, and
 * sendResult, which hands a result to the host.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class YmnPluginWrapper {
    private Context context;
    YmnHost host;

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();

    public void onInit(Context context) {
        this.context = context;
    }

    public void onContextChanged(Context context) {
        this.context = context;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The manifest's meta-data, "" when there is none. */
    public String getMetaData(String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plug-in's property from the host's configuration, "" when there is none. */
    public String getPropertie(String key) {
        String value = host.properties.get(key);
        return value == null ? "" : value;
    }

    public boolean isScreenLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void tryRunOnUiThreadOrJustRun(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public void sendResult(int code, String message) {
        host.onResult(this, code, message);
    }
}
