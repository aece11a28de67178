/*
 * Serves as the channel's QuickSDK activity adapter. onApplicationInit stores the context, builds
 * the log tag from the configured channel name and starts the MSA identifier SDK, whose callback
 * writes the OAID into AppConfig as channel_oaid. The lifecycle callbacks log their name; onPause
 * and onResume also forward to BDGameSDK, and onDestroy clears the stored context. One shared
 * instance comes from a holder class.
 */
package com.quicksdk.apiadapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
    /**
     * Written by onApplicationInit and cleared by onDestroy, so getResId only resolves resources
     * between those two calls.
     */
    private static Context mContext;
    /**
     * Empty until onApplicationInit builds it. SdkAdapter copies this value into its own TAG once,
     * when that class initialises, and does not see later changes.
     */
    public static String TAG = "";

    /**
     * Looks up a resource ID by name and type in the app's own package; getIdentifier returns 0
     * when no such resource exists.
     */
    public static int getResId(String variableName, String resName) {
        return mContext.getResources().getIdentifier(variableName, resName,
                mContext.getPackageName());
    }

    @Override
    public void onApplicationInit(Context applicationContext) {
        this.mContext = applicationContext;
        // 渠道标记
        TAG = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.d(TAG, "onApplicationInit");
        getOaid(applicationContext);
    }

    /**
     * InitSdk returns a status code at once, while the OAID arrives through the listener. Each
     * listed code selects its own error log line, and any other value is logged as success. An
     * exception is logged without details, and this method then writes no channel_oaid.
     */
    private void getOaid(Context context){
        try {
            Log.d(TAG, "JLibrary");
            JLibrary.InitEntry(context);
            Log.d(TAG, "oaid init");
            int initResult=  MdidSdkHelper.InitSdk(context,true,new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // A null supplier gives no ID, so nothing is stored.
                    if(supplier==null){
                        return;
                    }
                    String oaid=supplier.getOAID();
                    AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
                    Log.d(TAG, "get oaid ==== "+oaid);


                }
            });

            if (initResult == 1008612){
                Log.e(TAG, "获取OAID：不支持的设备");
            }else if (initResult == 1008613){
                Log.e(TAG, "获取OAID：加载配置文件出错");
            }else if (initResult == 1008611){
                Log.e(TAG, "获取OAID：不支持的设备厂商");
            }else if (initResult == 1008614){
                Log.e(TAG, "获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            }else if (initResult == 1008615){
                Log.e(TAG, "获取OAID：反射调用出错");
            }else{
                Log.e(TAG, "获取OAID：获取成功");

            }
            Log.e(TAG, "oaid is " + initResult);

        } catch (Exception e) {
            Log.e(TAG, "JLibrary Exception");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onCreate(final Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
        // Exceptions from the Baidu SDK are swallowed so the lifecycle callback always returns
        // normally; onResume does the same.
        try {
            BDGameSDK.onPause(activity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
        try {
            BDGameSDK.onResume(activity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    /**
     * AdapterHolder is initialised once, on first access, so every caller gets the same adapter.
     */
    public static ActivityAdapter getInstance() {
        return ActivityAdapter.AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }
}
