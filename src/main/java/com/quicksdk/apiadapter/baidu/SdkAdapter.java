/*
 * Serves as the channel's QuickSDK SDK adapter. init starts the Baidu SDK with settings from
 * AppConfig, then requests announcements, registers the floating-window account and
 * session-invalid listeners and queries update info. Results return through BDGameSDK callbacks
 * and are relayed to UserAdapter or to the init and exit notifiers on QuickSDK, each skipped when
 * null. channelHasExitDialog stays true, so isShowExitDialog always reports a channel exit dialog.
 */
package com.quicksdk.apiadapter.baidu;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
    /**
     * Copied from ActivityAdapter.TAG when this class initialises, so it stays empty if that
     * happens before onApplicationInit.
     */
    private static String TAG = ActivityAdapter.TAG;

    // channel has exit dialog
    private boolean channelHasExitDialog = true;

    @Override
    public void init(final Activity activity) {
        Log.d(TAG, "init");
        // A synchronous exception from any step below goes to ExCollector and then to the init
        // notifier as a failure; the later steps run only if callBaiduInit returned normally.
        try {
            callBaiduInit(activity);

            Log.d("channel.baidu", "init: getAnnouncementInfo");

            BDGameSDK.getAnnouncementInfo(activity);
            // 悬浮球-未登录切换回调
            BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    // Result 0 is a switch into a logged-in account: the float view is shown again
                    // and the login UID is passed for both of the first two string arguments. Any
                    // other code is treated as a logout.
                    switch (resultCode) {
                        case 0:
                            //切换账号成功(处于登录状态)
                            BDGameSDK.showFloatView(activity);
                            UserAdapter.getInstance().switchAccountSuccessed(activity, BDGameSDK.getLoginUid(),
                                    BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken());
                            break;
                        default:
                            //登出成功
                            UserAdapter.getInstance().logoutSuccessed();
                            break;
                    }
                }
            });

            BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void paramT) {
                    // Only code 0 counts as an expired session; the toast is shown before
                    // UserAdapter.logout is called.
                    if (resultCode == 0) {
                        Toast.makeText(activity.getApplicationContext(), "会话失效，请重新登录", Toast.LENGTH_LONG).show();
                        UserAdapter.getInstance().logout(activity);
                    }
                }
            });

            // 查询游戏更新内容
            BDGameSDK.queryGameUpdateInfo(activity);
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.INIT);
            initFailed(ex);
        }
    }

    public void callBaiduInit(final Activity activity) {
        // 初始化
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();

        // channel_app_id must be an integer string, since parseInt throws otherwise, and init
        // turns that exception into an initFailed call.
        mBDGameSDKSetting.setAppID(Integer.parseInt(AppConfig.getInstance().getConfigValue("channel_app_id")));
        mBDGameSDKSetting.setAppKey(AppConfig.getInstance().getConfigValue("channel_app_key"));
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        // Any value other than "portrait", in any letter case, selects landscape; a null value
        // would throw here.
        boolean isProtrait = AppConfig.getInstance().getConfigValue("screenOrientation").equalsIgnoreCase("portrait");
        mBDGameSDKSetting.setOrientation(
                isProtrait ?
                        BDGameSDKSetting.Orientation.PORTRAIT :
                        BDGameSDKSetting.Orientation.LANDSCAPE);


        BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only codes 0 and -10 are handled; any other result calls neither initSuccessed
                // nor initFailed.
                switch (resultCode) {
                    // 此处为初始化应用结果回调
                    case 0:
                        initSuccessed();
                        break;
                    // 一般为参数错误
                    case -10:
                        initFailed("请检查参数");
                        break;
                }
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "exit");


        try {
            // Success reaches the exit notifier only through onGameExit; a synchronous exception
            // goes to ExCollector and exitFailed instead.
            BDGameSDK.gameExit(activity, new OnGameExitListener() {
                @Override
                public void onGameExit() {
                    exitSuccessed();
                }
            });
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.EXIT);
            exitFailed(ex);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        return "96";
    }

    @Override
    public String getChannelSdkVersion() {
        return "1.8.0.3";
    }

    @Override
    public void checkUpdate(Activity activity) {
        // Implement it if your channel SDK support;
    }

    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * Of the two overloads, the Throwable one logs the stack trace and passes the exception's
     * message, which may be null, while the String one logs only the text and turns null into "".
     * The exit variants below follow the same pattern.
     */
    public void initFailed(Throwable ex) {
        Log.e(TAG, "init failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void initFailed(String content) {
        Log.e(TAG, "init failed:" + content);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(null == content ? "" : content, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable ex) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void exitFailed(String content) {
        Log.e(TAG, "exit failed :" + content);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(null == content ? "" : content, "");
        }
    }

    /**
     * Renders the full stack trace into one string through a StringWriter, so it appears as a
     * single log entry between the marker lines.
     */
    public static void printThrowableInfo(Throwable ex) {

        Log.e(TAG, "====printThrowableInfo begin====");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Log.e(TAG, stringWriter.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }

    /**
     * Same holder pattern as ActivityAdapter: one adapter, created on first access.
     */
    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }
}
