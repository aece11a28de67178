/*
 * Hosts the Cocos2d-x game screen and ties it to QuickSdkBridge, SDKWrapper and AndroidToJs.
 * onCreate drops a duplicate launcher start, initializes SDKWrapper and AndroidToJs, registers
 * every SDK result notifier before the SDK init, and then lays a splash with a progress bar over
 * the game. The notifier callbacks write AndroidToJs static state (sdkInited, loginUser,
 * logoutFlag) and run its JS callbacks, and a successful init starts crash reporting and TapDB.
 * Most lifecycle callbacks go to SDKWrapper and then to QuickSdkBridge. The static splash fields
 * let hideSplash be called statically once initGame has run.
 */
package com.quatevo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quicksdk.entity.UserInfo;
import com.tapdb.sdk.TapDB;
import com.tencent.bugly.crashreport.CrashReport;
import com.zentelio.miniworld.R;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    private static String TAG = "AppActivity";

    /**
     * Set in initGame; hideSplash dereferences it, so hideSplash must not be called before
     * onCreate has reached initGame.
     */
    private static Cocos2dxActivity sCocos2dxActivity;
    /**
     * Static so that the static hideSplash can reach the overlay added by showSplash.
     */
    private static View splashView;

    /**
     * Drives the splash bar; it stops either when the bar reaches 100 or when hideSplash runs.
     */
    static Timer timer; 
    /**
     * Splash progress in percent; it starts at 25 to match the bar's first width and grows by one
     * per tick, so reaching 100 takes 75 ticks, about 7.5 s at 100 ms.
     */
    int currentValue = 25;
    /**
     * Width of the frame image taken from its layout params; the bar width is a percentage of it.
     */
    int processFrameWidth = 0;

    private int isPermisOK = 2;

    /**
     * Callable from any thread: the work is posted to the UI thread because views may only be
     * changed there.
     */
    public static void hideSplash()
    {
        Log.d(TAG, "hideSplash");
        sCocos2dxActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(splashView != null)
                {
                    splashView.setVisibility(View.GONE);
                    timer.cancel();
                }
            }
        });
    }

    /**
     * Only asks the SDK to exit; the activity finishes later, in the exit notifier's onSuccess.
     */
    private void exitGame() {
        QuickSdkBridge.getInstance().exit(this); 
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the release of the back key is consumed; returning true keeps it from the default back
     * handling, and the press still reaches super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && KeyEvent.ACTION_UP == event.getAction()) {
            Log.d(TAG, "onBackPressed  dispatchKeyEvent KEYCODE_BACK");
            //退出游戏
            exitGame();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs last in onCreate, so the splash is added on top of the content the base activity has
     * already set.
     */
    void initGame()
    {
        sCocos2dxActivity = this;
        showSplash();
        setKeepScreenOn(true);
    }

    /**
     * Called only from the init notifier's onSuccess, so crash reporting and analytics start only
     * after a successful SDK init.
     */
    void initOtherSdk()
    {
        Log.d(TAG, "初始化第三方sdk开始");

        Log.d(TAG, "初始化bugly");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        Log.d(TAG, "初始化tapdb");
        // A channel of "12" gives "RedBean12"; the app version is passed to TapDB together with
        // this channel.
        String channel = "RedBean" + AndroidToJs.getChannel();
        Log.d(TAG, "channel=" + channel);
        TapDB.init(this, "YOUR_TAPDB_CLIENT_ID", channel, AndroidToJs.getAppVersion());
        submitPrivacyGrantResult(true); 

        Log.d(TAG, "初始化第三方sdk结束");

    }

    void submitPrivacyGrantResult(boolean result)
    {
    }

    /**
     * Registered before init in initUnionGameSdk, so every SDK result has a listener when it
     * arrives.
     */
    private void initQkNotifiers() {
        QuickSdkBridge qkBridge = QuickSdkBridge.getInstance();
        qkBridge.setInitNotifier(new InitListener() {

            @Override
            public void onSuccess() {
                AndroidToJs.showToast("初始化成功");
                // The flag is set before the other SDKs start, in the same callback.
                AndroidToJs.sdkInited = true;

                //初始化其它sdk
                initOtherSdk();
            }

            @Override
            public void onFailed(final String code, String msg) {
                AndroidToJs.showToast("初始化失败:" + code);
            }
        });
        qkBridge.setLoginNotifier(new LoginListener() {

            @Override
            public void onSuccess(UserInfo uinfo) {
                // A null user produces no toast, no stored user and no login callback.
                if (uinfo != null) {
                    AndroidToJs.showToast("登陆成功\n\r" + "UserID:  " + uinfo.getUID() + "\n\r" + "UserName:  " + uinfo.getUserName() + "\n\r" + "Token:  " + uinfo.getToken());

                    String channel = AndroidToJs.getChannel();

                    // With uid "u1", token "t1" and channel "5" this is
                    // {"result":1,"uid":"u1","token":"t1","channel":5}; the channel goes in
                    // without quotes.
                    String info = "{\"result\":1,\"uid\":\""+ uinfo.getUID()+"\",\"token\":\""+ uinfo.getToken()+"\",\"channel\":"+channel+"}";
                    GameLog.log("user info str ----" + info);
                    GameLog.log("user getPlatformUid----" + uinfo.getPlatformUid());

                    // The user is stored before the JS login callback runs, and the status request
                    // follows it.
                    AndroidToJs.loginUser = uinfo;
                    AndroidToJs.runLoginCallback(info);
                    AndroidToJs.requestUserStatus();
                }
            }

            @Override
            public void onFailed(final String code, String msg) {
                AndroidToJs.showToast("登陆失败:" + code);

                // Failure and cancel both clear the user status and run no login callback.
                AndroidToJs.resetUserStatus();
            }

            @Override
            public void onCancel() {
                AndroidToJs.showToast("取消登陆");
                AndroidToJs.resetUserStatus();
            }
        });
        qkBridge.setLogoutNotifier(new LogoutListener() {

            @Override
            public void onSuccess() {
                AndroidToJs.showToast("注销成功");
                AndroidToJs.resetUserStatus();

                // The JS logout callback runs only while the flag is 0; every logout and switch
                // result sets it back to 0, so a non-zero value set elsewhere suppresses the
                // callback for one result.
                if (AndroidToJs.logoutFlag == 0) {
                    AndroidToJs.runLogoutCallback();
                }
                AndroidToJs.logoutFlag = 0;
            }

            @Override
            public void onFailed(final String code, String msg) {
                AndroidToJs.showToast("注销失败:" + code);

                AndroidToJs.logoutFlag = 0;
            }
        });
        qkBridge.setSwitchAccountNotifier(new SwitchAccountListener() {

            @Override
            public void onSuccess(UserInfo uinfo) {
                if (uinfo != null) {
                    AndroidToJs.showToast("切换账号成功\n\r" + "UserID:  " + uinfo.getUID() + "\n\r" + "UserName:  " + uinfo.getUserName() + "\n\r" + "Token:  " + uinfo.getToken());
                }
                // A switch is handled like a logout: the status is cleared and the logout callback
                // runs even when the user is null. The new user is not passed to the login
                // callback here.
                AndroidToJs.resetUserStatus();

                if (AndroidToJs.logoutFlag == 0) {
                    AndroidToJs.runLogoutCallback();
                }
                AndroidToJs.logoutFlag = 0;
            }

            @Override
            public void onFailed(final String code, String msg) {
                AndroidToJs.showToast("切换账号失败:" + code);
                AndroidToJs.logoutFlag = 0;
            }

            @Override
            public void onCancel() {
                AndroidToJs.showToast("取消切换账号");
                AndroidToJs.logoutFlag = 0;
            }
        });
        // 设置支付结果回调
        qkBridge.setPayNotifier(new PayListener() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                AndroidToJs.showToast("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                AndroidToJs.runPayCallback(0, "成功");
            }

            @Override
            public void onFailed(final String cpOrderID, String msg, String extrasParams) {
                AndroidToJs.showToast("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);
                AndroidToJs.runPayCallback(-2, "失败");
            }

            @Override
            public void onCancel(String cpOrderID) {
                AndroidToJs.showToast("支付取消，cpOrderID:" + cpOrderID);
                AndroidToJs.runPayCallback(-1, "取消");
            }
        });
        qkBridge.setExitNotifier(new ExitListener() {
            @Override
            public void onSuccess() {
                // The activity finishes only on an exit the SDK confirms; on failure the game
                // keeps running.
                AppActivity.this.finish();
            }

            @Override
            public void onFailed(final String code, String msg) {
                AndroidToJs.showToast("退出失败：" + code);
            }
        });
    }

    public void initUnionGameSdk() {
        initQkNotifiers();
        // Order matters: notifiers first, then init, then onCreate.
        QuickSdkBridge.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        QuickSdkBridge.getInstance().onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        // The result goes to SDKWrapper first and then to the union SDK.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);

        QuickSdkBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is told before super here, unlike most other callbacks; the union SDK is not
        // told.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged:" + newConfig.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        // If a task already exists and this start came from the launcher's MAIN intent, this
        // instance finishes before any SDK init, and the running task is shown instead.
        if(!this.isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)){
                finish();
                return;
            }
        }
        // Order: wrapper, then the JS bridge object, then notifiers plus SDK init, and the splash
        // last.
        SDKWrapper.getInstance().init(this);
        new AndroidToJs(this);
        initUnionGameSdk();
        initGame();

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB 5/6/5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-root instance skips SDK teardown; this covers the duplicate finished in onCreate,
        // which never initialized the SDKs.
        if(!this.isTaskRoot()){
            return;
        }
        SDKWrapper.getInstance().onDestroy();

        QuickSdkBridge.getInstance().onDestroy(this);

        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        QuickSdkBridge.getInstance().onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();

        QuickSdkBridge.getInstance().onPause(this);

        Log.d(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

        QuickSdkBridge.getInstance().onRestart(this);

        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState:" + savedInstanceState.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

        QuickSdkBridge.getInstance().onResume(this);

        Log.d(TAG, "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState:" + outState.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().onStart();
        QuickSdkBridge.getInstance().onStart(this);
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();

        QuickSdkBridge.getInstance().onStop(this);
        Log.d(TAG, "onStop");
    }

    @Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged:" + hasFocus);
    }

    private void showSplash()
    {
        Log.d(TAG, "showSplash");
        // Inflated with no parent, so MATCH_PARENT params are passed to addContentView to make the
        // overlay cover the screen.
        splashView = LayoutInflater.from(this).inflate(R.layout.quatevo_loading, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(splashView, params);


        // The bar is found through the activity because the splash is now part of its content.
        LinearLayout linear_load = (LinearLayout) findViewById(R.id.linear_load);
        ViewGroup.LayoutParams layoutParams = linear_load.getLayoutParams();

        ImageView img_frame = (ImageView)findViewById(R.id.img_frame);
        ViewGroup.LayoutParams frame = img_frame.getLayoutParams();
        processFrameWidth = frame.width;
        // The bar starts at 25% of the frame; a 400 px frame gives 100 px.
        int v = (int)(processFrameWidth * 0.25);
        layoutParams.width =v;
        linear_load.setLayoutParams(layoutParams);


        // Timer tasks run on a background thread, so each tick posts its view update to the UI
        // thread. The first tick comes after 20 ms and the next ones every 100 ms.
        timer = new Timer();
        TimerTask task = new TimerTask(){
            public void run() {
                //加载处理
                runOnUiThread(new Runnable() {
                     public void run() {
                        currentValue ++;
                        LinearLayout linear_load = (LinearLayout) findViewById(R.id.linear_load);
                        ViewGroup.LayoutParams layoutParams = linear_load.getLayoutParams();

                        // At 60 with a 400 px frame the bar is 240 px wide.
                        int v = (int)(currentValue * 0.01 * processFrameWidth);
                        layoutParams.width =v;
                        linear_load.setLayoutParams(layoutParams);
                        // The value is clamped at 100 and the timer stops; the full bar stays
                        // until hideSplash hides the overlay.
                        if(currentValue>=100)
                        {
                            timer.cancel();
                            currentValue = 100;
                        }
                     }  
                 });  
                
            }
        };

        timer.schedule(task, 20, 100);
    }


}
