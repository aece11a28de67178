/*
 * Shows a login advertisement page in a dialog held by one lazily created, process-wide instance,
 * and gives that page a JavaScript bridge. Each click handler on the bridge records a click
 * statistics event and sends the URL to one of three places: an external browser, a floating view
 * when BDGameSDK.mIService is set, or BDContainerActivity through the platform dispatcher. It then
 * dismisses the shared dialog field. Other code sets the public dialog and activity fields.
 * closeAll finishes that activity and broadcasts a close action.
 */
package com.baidu.platform.ui.loginad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platform.PlatformState;
import com.baidu.platform.client.ClientInfo;
import com.baidu.platform.util.DebugConfig;
import com.baidu.platform.ui.BDContainerActivity;

public class AdDialogManager extends AdDialogBase {
    /**
     * Set by other code; closeLoginAdDialog clears it after dismissing, so a repeated close does
     * nothing.
     */
    public Dialog dialog;
    public Activity activity;
    /**
     * The field is volatile so the unlocked first check in getInstance never sees a half-built
     * instance.
     */
    private volatile static AdDialogManager sInstance = null;
    boolean adShown = false;
    private Handler handler = new Handler();

    private AdDialogManager() {
    }

    public static AdDialogManager getInstance() {
        if (sInstance == null) {
            synchronized (AdDialogManager.class) {
                // This second check runs under the lock, so two threads racing past the first
                // check still create only one instance.
                if (sInstance == null) {
                    sInstance = new AdDialogManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Finishing the activity only happens if one was stored, but the close broadcast always goes
     * out through the PlatformState context, so any receiver registered for that action is told
     * even when no activity is set.
     */
    public final void closeAll() {
        if (activity != null) {
            activity.finish();
        }
        Intent intent = new Intent();
        intent.setAction("com.baidu.platform.close");
        PlatformState.getInstance().context.sendBroadcast(intent);
    }

    public final class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public final synchronized void downloadGame(String viewId, String appUrl, String id, String appIcon, String appPackageName, String appFileSize, String appVersionCode) {
        }


        @JavascriptInterface
        public final void openBrowser(String url) {
            com.baidu.platform.stats.StatisticsUtil.getInstance();
            com.baidu.platform.stats.StatisticsUtil.getInstance();
            com.baidu.platform.stats.StatisticsUtil.onEvent(context, "cp_login_ad_click");
            // Clearing the component and selector leaves the system to resolve the target only
            // from the VIEW action, the browsable category and the parsed URI.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
            closeLoginAdDialog();
        }

        @JavascriptInterface
        public final void jumpToH5(String url) {
            com.baidu.platform.stats.StatisticsUtil.getInstance();
            com.baidu.platform.stats.StatisticsUtil.getInstance();
            com.baidu.platform.stats.StatisticsUtil.onEvent(context, "cp_login_ad_click");
            if (BDGameSDK.mIService != null) {
                Log.i("GameService", "start showFloatView:"+url);

                try {
                    if (!TextUtils.isEmpty(url)) {
                        // The float view gets mode 1 in debug builds and mode 2 otherwise.
                        int mode = DebugConfig.debugMode ?  1 : 2;
                        // The cast needs an Activity context. A different context throws
                        // ClassCastException, which the catch prints, so no float view appears but
                        // the dialog is still closed below.
                        BDGameSDK.showFloatView((Activity)context,mode,url, ClientInfo.getInstance().getClientData());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                // When no service is set, BDContainerActivity opens with function code 10001. An
                // empty URL is left out of the extras rather than sent as an empty string.
                Intent it = new Intent(context, BDContainerActivity.class);
                it.putExtra("function_code",10001);

                if (!TextUtils.isEmpty(url)) {
                    it.putExtra("bdp_operate_url", url);
                }
                PlatformState.getInstance().dispatcher.dispatch(context, it);
            }

            // This runs on both branches, including after a failed float view, so any click
            // dismisses the ad.
            closeLoginAdDialog();
        }


        @JavascriptInterface
        public final void closeLoginAdDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @JavascriptInterface
        public final boolean isHorizontalScreen() {
            // Gives the page the PlatformState ready flag as the return value.
            return PlatformState.getInstance().isReady();
        }
    }
}
