/*
 * Shows a full-screen splash that walks the user through privacy consent and runtime permissions,
 * then, after a short delay, either starts a next activity for a result or finishes with
 * RESULT_OK. Control runs create() → handlePrivacyPolicy() → handlePermissions() →
 * postStartNextSplashScreenDelay(). That method's main-looper message, or a first touch, reaches
 * startNextSplashScreen(). When the started activity returns under REQ_NEXT_SPLASH, this one also
 * finishes with RESULT_OK. The instance flag needToBeDestroyed starts true and is cleared once the
 * flow may continue; if the activity is destroyed while it is still true, the whole process is
 * killed. Static flags record library loading and whether consent came through the dialog in this
 * process.
 */
package com.zentelio.miniworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zentelio.miniworld.permissions.PermissionsActivity;
import com.zentelio.miniworld.permissions.PermissionsChecker;
import com.zentelio.miniworld.util.PrivacyDialog;

import org.syvirex.lib.ActivityUtils;
import org.syvirex.lib.AppPlayBaseActivity;
import org.syvirex.lib.SimplePreference;
import org.syvirex.lib.ToastCompat;

/**
 * 自带splash界面
 *
 */
public abstract class AbsSplashActivity extends Activity {
    private static final String TAG = "AbsSplashActivity";

    /**
     * 在create()中被置为true；为true时触摸屏幕可以直接启动下一个界面。
     */
    protected static volatile boolean sHasLoadedDynamicLibrary;
    private static volatile boolean sHasLoadedFmod;

    static {
        // Runs once when the class loads. It loads FFmpeg through the base activity, then tries
        // fmod, and only logs a failure so the splash can still appear.
        if (!sHasLoadedFmod) {
            AppPlayBaseActivity.loadFFmpeg();

            try {
                System.loadLibrary("fmod");
                sHasLoadedFmod = true;
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "loadDynamicLibrary(): ", e);
            }
        }
    }

    /**
     * Tries AppPlayJNI, and on failure loads fmod first and retries once. It returns false, after
     * finishing all tracked activities, only if the retry also fails. MiniWorldActivity calls this
     * after the splash returns RESULT_OK.
     */
    protected static boolean loadDynamicLibrary() {
        // 加载AppPlayJNI失败时，先加载fmod再重试
        try {
            System.loadLibrary("AppPlayJNI");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadDynamicLibrary(): ", e);
            try {
                System.loadLibrary("fmod");
                System.loadLibrary("AppPlayJNI");
            } catch (UnsatisfiedLinkError e1) {
                Log.e(TAG, "loadDynamicLibrary(): ", e1);
                ActivityUtils.finishAll(); //加载so失败，退出应用
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate(): this = " + this);

        super.onCreate(savedInstanceState);

        create();
    }
    /**
     * Overridable setup called from onCreate(). setContentView() must come before setUI() because
     * setUI() looks up views the layout creates.
     */
    protected void create() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.splash_screen_activity);

        // 全屏显示Activity
        fullscreen();

        // UI层内容初始化
        setUI();

        Log.d(TAG, "onCreate(): sHasLoadedDynamicLibrary = " + sHasLoadedDynamicLibrary);

        if (!sHasLoadedDynamicLibrary) {
            sHasLoadedDynamicLibrary = true;
        }
        final Intent intent = getIntent();
        if (isChannelSplashScreen()) {
            // the privacy and permission steps were taken on the first splash
            needToBeDestroyed = false;
            postStartNextSplashScreenDelay(intent);
        } else {
            handlePrivacyPolicy(intent);
        }

    }
    /**
     * Static, so it outlives a single splash instance. It is true only when the user agreed in the
     * dialog during this process, and false when consent was already stored.
     */
    private static boolean isShowPrivacyAgreement;
    /**
     * Consent is persisted under the key privacy_agreement, and the dialog is non-cancelable so
     * only its two buttons decide. Agree continues to permissions; disagree finishes everything,
     * stores false and kills the process.
     */
    private void handlePrivacyPolicy(Intent intent) {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setCancelable(false);
        Intent intent2 = intent;
        dialog.setEventAgree(new PrivacyDialog.Event() {
            @Override
            public void onClick() {
                //此处进行同意的相关处理
                handlePermissions(intent2);
                SimplePreference.putBoolean("privacy_agreement", true, getApplicationContext());
                dialog.dismiss();
                // Cleared so that later destruction of this splash no longer kills the process.
                needToBeDestroyed = false;
                isShowPrivacyAgreement = true;
                Log.d(TAG, "AndroidPrivacyShow isShow2= "+isShowPrivacyAgreement);
            }
        });
        dialog.setEventDisagree(new PrivacyDialog.Event() {
            @Override
            public void onClick() {
                //此处进行不同意的相关处理
                ActivityUtils.finishAll(); //用户退出，直接退出App
                SimplePreference.putBoolean("privacy_agreement", false, getApplicationContext());
                android.os.Process.killProcess(android.os.Process.myPid()); // 直接结束进程
            }
        });
        //判断是否同意过隐私政策，如果同意过，则继续，否则需要展示隐私政策。
        if (!SimplePreference.getBoolean("privacy_agreement", false, getApplicationContext())) {
            Log.d(TAG, "handlePrivacyPolicy: show()");
            dialog.show();
        } else {
            Log.d(TAG, "handlePrivacyPolicy: agreed alrady.");
            isShowPrivacyAgreement = false;
            Log.d(TAG, "AndroidPrivacyShow isShow1= "+isShowPrivacyAgreement);
            handlePermissions(intent);
        }
    }
    /**
     * Below API 23 permissions are granted at install time, so the flow continues directly.
     * Otherwise, if any of the three permissions is missing, PermissionsActivity is started with
     * request code 123 and onActivityResult() continues the flow; needToBeDestroyed stays true
     * until then.
     */
    private void handlePermissions(Intent intent) {
        // check permissions for 6.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((PermissionsChecker.lacksPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                    || PermissionsChecker.lacksPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || PermissionsChecker.lacksPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                // 切换到请求权限界面
                PermissionsActivity.startActivityForResult(this, 123, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
            } else {
                // 权限都已获得
                needToBeDestroyed = false;
                // 延迟发送MSG_START_NEXT_SPLASH_SCREEN
                postStartNextSplashScreenDelay(intent);
            }
        } else {
            // 无需动态申请权限
            needToBeDestroyed = false;
            // 延迟发送MSG_START_NEXT_SPLASH_SCREEN
            postStartNextSplashScreenDelay(intent);
        }
    }

    // 设置splash上的提示文字和背景
    protected void setUI() {
        View splashLayout = findViewById(R.id.splash_screen_layout);
        TextView tips1 = (TextView) findViewById(R.id.splash_screen_tv_tips1);
        TextView tips2 = (TextView) findViewById(R.id.splash_screen_tv_tips2);
        TextView tips3 = (TextView) findViewById(R.id.splash_screen_tv_tips3);
        if(isChannelSplashScreen()) {
            tips1.setVisibility(View.INVISIBLE);
            tips2.setVisibility(View.INVISIBLE);
            tips3.setVisibility(View.INVISIBLE);
        } else { // TODO 应该移到子类中定制。
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.VISIBLE);
            tips3.setVisibility(View.VISIBLE);
        }
        
        // Any value of zero or less hides the background layout instead of applying it, so a
        // subclass can return 0 to show no image.
        int backgroundResId = getSplashScreenResId();
        if (backgroundResId > 0) {
            splashLayout.setVisibility(View.VISIBLE);
            splashLayout.setBackgroundResource(backgroundResId);
        } else {
            splashLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Request code for the next activity; its return, whatever the result code, finishes this
     * splash with RESULT_OK.
     */
    public static final int REQ_NEXT_SPLASH = 13512352;

    /**
     * Final so subclasses cannot change how the permission and next-splash results are routed.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(): requestCode = " + requestCode);
        Log.d(TAG, "onActivityResult(): resultCode = " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 123: {
                // Either result code continues the flow. The toast only reports the outcome, and
                // then the delayed hand-off is posted just as when permissions were already held.
                if (resultCode == 0) {
                    ToastCompat.makeText(this, "授权成功", Toast.LENGTH_LONG).show();
                } else if (resultCode == -1) {
                    ToastCompat.makeText(this, "授权失败", Toast.LENGTH_LONG).show();
                }

                needToBeDestroyed = false;
                postStartNextSplashScreenDelay(getIntent());
                break;
            }
            // Passes completion up to whoever started this splash, such as MiniWorldActivity's
            // REQ_SPLASH case, regardless of the next activity's result code.
            case REQ_NEXT_SPLASH: {
                Log.d(TAG, "onActivityResult(): sHasLoadedDynamicLibrary = " + sHasLoadedDynamicLibrary);

                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    @Override
    //TODO 需要屏蔽所有按键，防止异常
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true so the splash cannot be left early; other
        // keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        // 方法闭合，不执行

    }

    /**
     * Starts true, so leaving the splash before consent or permission handling completes ends the
     * process in onDestroy().
     */
    private volatile boolean needToBeDestroyed = true;

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy(): ");

        super.onDestroy();

        // 移除全部消息，防止Handler造成内存泄漏
        mHandler.removeCallbacksAndMessages(null);

        // Checked after pending messages are removed; it is still true, for example, if the
        // activity is destroyed while the privacy dialog is showing.
        if(needToBeDestroyed)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Ensures only the first touch can start the next screen; later touches are consumed without
     * effect.
     */
    private volatile boolean mHasTouched = false;

    // 默认返回true
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHasTouched) {
            // 只处理第一次触摸
            mHasTouched = true;
        } else {
            return true;
        }

        Log.d(TAG, "onTouchEvent(): sHasLoadedDynamicLibrary = " + sHasLoadedDynamicLibrary);
        // Starts the next screen at once without waiting for the delayed message, and
        // startNextSplashScreen() ignores the later duplicate.
        if (sHasLoadedDynamicLibrary) {
            startNextSplashScreen(getIntent());
        }
        return true;
    }

    private static final int MSG_START_NEXT_SPLASH_SCREEN = 135235;

    /**
     * Sends the same message as postStartNextSplashScreenDelay(), but with no delay.
     */
    protected void postStartNextSplashScreen(Intent intent) {
        Message message = Message.obtain();
        message.what = MSG_START_NEXT_SPLASH_SCREEN;
        message.obj = intent;

        mHandler.sendMessage(message);
    }

    private static final long MINIWORLD_SPLASH_TIME = 1000L;
    private static final long CHANNEL_SPLASH_TIME = 1500L;

    /**
     * 请使用此方法发送MSG_START_NEXT_SPLASH_SCREEN，该方法会在MINIWORLD_SPLASH_TIME
     * （渠道splash为CHANNEL_SPLASH_TIME）毫秒之后真正发送
     *
     * @param intent 传给下一个界面的数据
     */
    private void postStartNextSplashScreenDelay(Intent intent) {
        Log.d(TAG, "postStartNextSplashScreenDelay(): data = " + intent);

        Message message = Message.obtain();
        message.what = MSG_START_NEXT_SPLASH_SCREEN;
        message.obj = intent;

        // A channel splash waits 1500 ms and any other 1000 ms, counted from this call.
        mHandler.sendMessageDelayed(message, isChannelSplashScreen() ? CHANNEL_SPLASH_TIME : MINIWORLD_SPLASH_TIME);
    }

    /**
     * Set by the first caller of startNextSplashScreen(), so the touch path and the delayed
     * message cannot both start the next activity.
     */
    private volatile boolean mHasStartedNextSplash = false;

    private void startNextSplashScreen(Intent intent) {
        Log.d(TAG, "startNextSplashScreen(): mHasStartedNextSplash = " + mHasStartedNextSplash);

        if (mHasStartedNextSplash) {
            return;
        }
        mHasStartedNextSplash = true;

        Class<?> next = getStartedActivityClass();
        Log.d(TAG, "startNextSplashScreen(): next = " + next);
        // A null class from a subclass means this is the last splash, so the result goes straight
        // back to the caller.
        if (next == null) {
            Log.d(TAG, "startNextSplashScreen(): SDK_INT = " + Build.VERSION.SDK_INT);
            // On API 21 and lower this flag lets MiniWorldActivity.onResume() replay the
            // REQ_SPLASH result itself.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                MiniWorldActivity.sHasFinishedSplashing4x = true;
            }

            // 没有下一个界面时，直接设置成RESULT_OK，finish() AbsSplashActivity
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Only the data URI of the incoming intent is forwarded; its extras and flags are not
        // copied.
        Intent startNextIntent = new Intent(this, next);
        if (intent != null) {
            startNextIntent.setData(intent.getData());
        }
        startActivityForResult(startNextIntent, REQ_NEXT_SPLASH);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 全屏显示并隐藏导航栏
     */
    protected void fullscreen() {
        // The layout flags let content draw behind the system bars and keep its size stable when
        // the bars reappear; the hide flags remove the bars.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        // API 19 added sticky immersive mode, in which the bars hide again after a swipe; older
        // versions can only dim them with low profile.
        if (Build.VERSION.SDK_INT >= 19) {
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }


    /**
     * Get the next Activity's class to start
     * 获取渠道splash
     * @return null: not start another activity
     */
    protected Class<?> getStartedActivityClass() {
        // The default chain leads to SplashActivity; a subclass returning null ends the chain
        // here.
        return SplashActivity.class;
    }
    /**
     * Reports whether consent came through the dialog in this process. It returns false before any
     * consent or when consent was already stored.
     */
    public static boolean getPrivacyAgreementShow() {
        Log.d(TAG, "AndroidPrivacyShow isShow3= "+isShowPrivacyAgreement);
        return isShowPrivacyAgreement;
    }

    /**
     * 子类可复写此方法，默认返回R.drawable.splashscreen；返回值不大于0时隐藏背景
     * @return the resource ID of the drawable to set as the background of Android splash
     */
    protected int getSplashScreenResId() {
        return R.drawable.splashscreen;
    }

    /**
     * 返回true表示渠道splash：隐藏提示文字，并使用CHANNEL_SPLASH_TIME作为延迟时间。
     */
    protected boolean isChannelSplashScreen() {
        // The default is not a channel splash, so it runs the privacy and permission steps, shows
        // the tips and uses the 1000 ms delay.
        return false;
    }

    /**
     * Bound to the main looper, so the delayed hand-off runs on the UI thread; unknown message
     * codes return false for default handling.
     */
    private final Handler mHandler =
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_START_NEXT_SPLASH_SCREEN:
                            startNextSplashScreen((Intent) msg.obj);
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
}
